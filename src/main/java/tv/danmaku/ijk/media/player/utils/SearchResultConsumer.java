/*
 * RxJava Consumer used in pairs for a subtitle search. Mode 0 is the success callback taking a
 * List of results, and any other mode is the error callback taking a Throwable. Each forwards to
 * SubtitlesUtils with the stored utils and result listener.
 */
package tv.danmaku.ijk.media.player.utils;

import java.util.List;

public final class SearchResultConsumer implements io.reactivex.functions.Consumer {
    public final int mode;
    public final SubtitlesUtils utils;
    public final SubtitlesUtils.SubTitleSearchResultListener listener;

    /*
if(mode == 0) {
    SubtitlesUtils.onSearchResultList(utils, listener, (List) v)
} else {
    SubtitlesUtils.onSearchResultError(utils, listener, (Throwable) v)
}

     */

    public SearchResultConsumer(SubtitlesUtils utils, SubtitlesUtils.SubTitleSearchResultListener listener, int mode) {
        this.mode = mode;
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public final void accept(Object value) {
        switch(this.mode) {
            case 0:
                SubtitlesUtils.onSearchResultList(this.utils, this.listener, (List) value);
                return;
            default:
                // The value must be a Throwable here; a non-error value reaching this branch
                // throws ClassCastException.
                SubtitlesUtils.onSearchResultError(this.utils, this.listener, (Throwable) value);
                return;
        }
    }
}
