package tv.danmaku.ijk.media.player.event;

import android.os.Bundle;

/**
 * Player event on the EventBus. Tags: 10001 ask the collect state {videoPath}, 10002 collect
 * state answer {videoPath, isVideoCollect}, 10003 set collect {videoPath, setCollect}, 10004 speed
 * tapped, 10005 floating window, 10006 subtitle tapped, 10007 player closed, 10008 player opened
 * or track changed.
 */
public class PayerEvent {
    private final int tag;
    private final Bundle bundle;

    public PayerEvent(int tag, Bundle bundle) {
        this.tag = tag;
        this.bundle = bundle;
    }

    public int getTag() {
        return tag;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
