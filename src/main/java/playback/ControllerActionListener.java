/*
 * Click listener shared by VideoPlayerActivity's controller buttons, with action choosing the
 * branch. The aspect ratio branch cycles the video view's mode and toasts its name. Next and
 * previous pause playback and ask the presenter for another item according to the saved loop
 * preference, while the lock branch reapplies the requested orientation.
 */
package playback;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import com.obsavel.videodownload.player.VideoPlayerActivity;

import tv.danmaku.ijk.media.player.media.MeasureHelper;

/**
 * VideoPlayerActivity's controller buttons: 0 aspect ratio, 1 next, 2 previous, 3 lock.
 */
public final class ControllerActionListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int action;

    public ControllerActionListener(VideoPlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // toggleAspectRatio returns the mode it moved to, which MeasureHelper turns into
                // the label shown.
                int aspectRatio = activity.videoView.toggleAspectRatio();
                Toast.makeText(activity, MeasureHelper.getAspectRatioText(activity, aspectRatio), Toast.LENGTH_SHORT).show();
                return;
            }
            case 1:
            case 2: {
                // External files are not in the play list.
                if (activity.externalVideo) {
                    return;
                }
                if (activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    activity.showController();
                }
                // Loop type 2 picks a random item; 0, 1, 3 and 4 step through the list.
                int loopType = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).getInt("key_loop_item", 0);
                if (loopType == 2) {
                    activity.getPresenter().doPlayRandomVideo();
                } else if (loopType >= 0 && loopType <= 4) {
                    if (action == 1) {
                        // Next passes an extra true flag that previous does not; both send the
                        // current videoPath.
                        activity.getPresenter().doPlayNextVideo(true, activity.videoPath);
                    } else {
                        activity.getPresenter().doPlayPreviousVideo(activity.videoPath);
                    }
                }
                return;
            }
            // Reached by any action other than 0, 1 or 2, not just 3.
            default: {
                // Locked or rotated by hand keeps the current axis; otherwise the sensor decides.
                boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (activity.videoController.locked || activity.orientationRequested) {
                    // The SENSOR variants still allow the 180-degree flip within the kept axis,
                    // for example from portrait to upside-down portrait.
                    activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }
    }
}
