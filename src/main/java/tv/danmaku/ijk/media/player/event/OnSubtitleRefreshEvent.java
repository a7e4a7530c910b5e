package tv.danmaku.ijk.media.player.event;

/**
 * Switches the timed subtitle text on (true) or off (false) for the playing video.
 */
public class OnSubtitleRefreshEvent {
    private final boolean isShow;

    public OnSubtitleRefreshEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
