/*
 * RxJava Consumer whose single target field changes type with the mode. It is a SubtitlesUtils for
 * tick and tick-error handling, or a search listener when delivering a result List. The casts
 * happen inside accept(), so a mismatched target or value fails with ClassCastException at
 * emission time.
 */
package tv.danmaku.ijk.media.player.utils;

import java.util.List;

public final class SubtitleConsumer implements io.reactivex.functions.Consumer {
    public final int mode;
    public final Object target;

    /*
     mode = 0: SubtitlesUtils.onTick((SubtitlesUtils)target, (Long)t)
     mode = 1: SubtitlesUtils.onTickError((SubtitlesUtils)target, (Throwable)t)
     其他 mode: SubtitlesUtils.onSearchResult((SubTitleSearchListener)target, (List)t)
     */

    public SubtitleConsumer(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch(this.mode) {
            case 0:
                SubtitlesUtils.onTick((SubtitlesUtils)this.target, (Long)value);
                return;
            case 1:
                SubtitlesUtils.onTickError((SubtitlesUtils)this.target, (Throwable)value);
                return;
            default:
                // Modes 2 and above, and negative modes, all deliver search results.
                SubtitlesUtils.onSearchResult((SubtitlesUtils.SubTitleSearchListener) this.target, (List)value);
        }
    }
}
