/*
 * A single object serves as both the completion and the prepared listener of an IMediaPlayer,
 * forwarding each callback, with the player that fired it, to a static VideoFragment method.
 */
package tv.danmaku.ijk.media.player;

public final class VideoPlayerListener implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {
    public final VideoFragment fragment ;

    public VideoPlayerListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        VideoFragment.onPlaybackCompleted(this.fragment, iMediaPlayer);
    }

    @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        VideoFragment.onPlayerPrepared(this.fragment, iMediaPlayer);
    }
}
