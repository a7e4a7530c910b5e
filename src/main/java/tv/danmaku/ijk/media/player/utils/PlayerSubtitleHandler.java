/*
 * Callback object implementing four RxJava and player interfaces over the same target and value
 * fields. One instance can act as an error Consumer, a tick-mapping Function, an
 * ObservableOnSubscribe source or a completion listener. The interface in use decides how target
 * and value are cast: SubtitlesUtils with a listener, media control or path string, or a View with
 * a Context. Only accept() reads mode; the other three methods ignore it.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerSubtitleHandler implements io.reactivex.functions.Consumer, IMediaPlayer.OnCompletionListener, io.reactivex.ObservableOnSubscribe, io.reactivex.functions.Function {
    public final int mode;
    public final Object target;
    public final Object value;

    /*
     accept: mode = 0 → SubtitlesUtils.onSearchError((SubtitlesUtils) target, (SubTitleSearchListener) value, (Throwable) v)
             其他 mode → SubtitlesUtils.onDownloadError((SubtitlesUtils) target, (OnSubtitleDownloadListener) value, (Throwable) v)

     onCompletion → FloatingUtils.showPausedState((View) target, (Context) value, player)
     */

    public PlayerSubtitleHandler(Object target, Object value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void accept(Object result) {
        switch(this.mode) {
            case 0:
                SubtitlesUtils.onSearchError((SubtitlesUtils) this.target, (SubtitlesUtils.SubTitleSearchListener)this.value, (Throwable) result);
                return;
            default:
                SubtitlesUtils.onDownloadError((SubtitlesUtils) this.target, (SubtitlesUtils.OnSubtitleDownloadListener)this.value, (Throwable) result);
                return;
        }
    }

    /**
     * Maps each emitted tick through SubtitlesUtils using the stored player control. This path
     * needs target to be a SubtitlesUtils, value a MediaPlayerControl and the tick a Long, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object tick) {
        return SubtitlesUtils.mapPlayerTick((SubtitlesUtils) this.target, (MediaController.MediaPlayerControl)this.value, (Long) tick);
    }

    @Override
    public final void onCompletion(IMediaPlayer player) {
        FloatingUtils.showPausedState((View) this.target, (Context) this.value, player);
    }

    /**
     * Runs when an Observable created from this object gets a subscriber. It gives SubtitlesUtils
     * the emitter, with value cast to a path String.
     */
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        SubtitlesUtils.subscribeWithPath((SubtitlesUtils)this.target, (String)this.value, emitter);
    }
}
