/*
 * Turns seek bar events into player seeks and works with VideoController's seeking flag and
 * progressUpdater.
 */
package p3;

import android.widget.SeekBar;

import com.obsavel.videodownload.player.VideoController;

/**
 * VideoController's seek bar: the bar runs 0..1000 of the duration; dragging seeks and holds the
 * progress ticker until the finger lifts.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoController controller;

    public SeekBarChangeListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the controller's own updates arrives with fromUser false and must not
        // seek the player back.
        if (!fromUser) {
            return;
        }
        // Widened to long before multiplying so duration times progress cannot overflow: a 120000
        // ms duration at progress 500 gives 60000 ms.
        long newPosition = (long) controller.mediaPlayer.getDuration() * progress / 1000L;
        controller.mediaPlayer.seekTo((int) newPosition);
        if (controller.playedTimeView != null) {
            controller.playedTimeView.setText(controller.formatTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 3600000 ms keeps the controller on screen for an hour, in effect until
        // onStopTrackingTouch calls show again.
        controller.show(3600000);
        controller.seeking = true;
        controller.removeCallbacks(controller.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.seeking = false;
        controller.updateProgress();
        controller.show();
        controller.post(controller.progressUpdater);
    }
}
