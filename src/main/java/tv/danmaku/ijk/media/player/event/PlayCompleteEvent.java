package tv.danmaku.ijk.media.player.event;

import android.app.Activity;

/**
 * Posted when a video of the player's list has played to its end.
 */
public class PlayCompleteEvent {
    private final Activity activity;

    public PlayCompleteEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
