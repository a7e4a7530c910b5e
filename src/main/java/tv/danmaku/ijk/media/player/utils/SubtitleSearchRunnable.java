/*
 * RxJava Action run on completion in three flows: search, search-result and download. The one
 * untyped listener field is cast to the listener type of the selected flow. The mode and the
 * listener passed to the constructor must match, or run() throws ClassCastException.
 */
package tv.danmaku.ijk.media.player.utils;

public final class SubtitleSearchRunnable implements io.reactivex.functions.Action {
    public final int mode;
    public final SubtitlesUtils utils;
    public final Object listener;

    /*
     mode = 0: SubtitlesUtils.onSearchComplete(utils, (SubTitleSearchListener) listener)

     mode = 1: SubtitlesUtils.onSearchResultComplete(utils, (SubTitleSearchResultListener) listener)

     其他 mode: SubtitlesUtils.onDownloadComplete(utils, (OnSubtitleDownloadListener) listener)
     */

    public SubtitleSearchRunnable(SubtitlesUtils utils, Object listener, int mode) {
        this.mode = mode;
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                SubtitlesUtils.onSearchComplete(this.utils, (SubtitlesUtils.SubTitleSearchListener)this.listener);
                return;
            case 1:
                SubtitlesUtils.onSearchResultComplete(this.utils, (SubtitlesUtils.SubTitleSearchResultListener)this.listener);
                return;
            // Any mode other than 0 or 1 selects the download completion path.
            default:
                SubtitlesUtils.onDownloadComplete(this.utils, (SubtitlesUtils.OnSubtitleDownloadListener)this.listener);
        }
    }
}
