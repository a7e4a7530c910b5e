package tv.danmaku.ijk.media.player.event;

/**
 * Posted when the playing item was saved, so lists showing it can refresh.
 */
public class OnRefreshItemEvent {
}
