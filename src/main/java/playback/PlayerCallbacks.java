package playback;

import com.obsavel.videodownload.player.VideoPlayerActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Prepared and completion callbacks of VideoPlayerActivity's video view.
 */
public final class PlayerCallbacks implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener {
    public final VideoPlayerActivity activity;

    public PlayerCallbacks(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The loading dialog stays until the video can play.
        dismissLoading();
        activity.mediaPlayer = mp;
        activity.videoController.show(5000);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // At the end (or when the video cannot play) the screen may turn off again, and the
        // controller shows the paused state.
        dismissLoading();
        activity.videoController.setKeepScreenOn(false);
        activity.showController();
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
