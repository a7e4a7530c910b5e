/*
 * RxJava Consumer subscribed in two roles for one IMDb search. With mode 0 it is the success
 * callback and receives a List; with any other mode it is the error callback and receives a
 * Throwable. Both paths hand the value to SubtitlesUtils together with the stored utils and
 * listener.
 */
package tv.danmaku.ijk.media.player.utils;

import java.util.List;

public final class ImdbSearchConsumer implements io.reactivex.functions.Consumer {
    public final int mode;
    public final SubtitlesUtils utils;
    public final SubtitlesUtils.SubTitleSearchImdbListener listener;

    /*
    mode = 0：            SubtitlesUtils.onImdbSearchResult(utils, listener, (List)v)

    其他 mode：                    SubtitlesUtils.onImdbSearchError(utils, listener, (Throwable)v)

     */

    public ImdbSearchConsumer(SubtitlesUtils utils, SubtitlesUtils.SubTitleSearchImdbListener listener, int mode) {
        this.mode = mode;
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public final void accept(Object value) {
        switch(this.mode) {
            case 0:
                // The raw cast assumes the emitted value is a List; any other type throws
                // ClassCastException here.
                SubtitlesUtils.onImdbSearchResult(this.utils, this.listener, (List) value);
                return;
            default:
                SubtitlesUtils.onImdbSearchError(this.utils, this.listener, (Throwable) value);
                return;
        }
    }
}
