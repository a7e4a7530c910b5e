package playback;

import com.obsavel.videodownload.player.VideoPlayerActivity;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * VideoPlayerActivity's deferred steps: 0 after a pause, unmutes the system-wide stream and
 * remembers to mute again on resume; 1 hands the player to the background service; 2 stops and
 * releases the player.
 */
public final class ActivityRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final int action;

    public ActivityRunnable(VideoPlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (activity.muted) {
                    activity.muteOnResume = true;
                    activity.toggleMute();
                } else {
                    activity.muteOnResume = false;
                }
                return;
            case 1:
                activity.videoView.enterBackground();
                return;
            default:
                try {
                    if (activity.videoView != null) {
                        activity.videoView.stopPlayback();
                        activity.videoView.release(true);
                        activity.videoView.stopBackgroundPlay();
                    }
                    IjkMediaPlayer.native_profileEnd();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
        }
    }
}
