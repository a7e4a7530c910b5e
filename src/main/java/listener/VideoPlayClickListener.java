/*
 * Click listener that opens VideoPlayerActivity for one downloaded file, turning the file into the
 * player's input through MediaUtils.
 */
package listener;

import android.app.Activity;
import android.view.View;

import com.obsavel.videodownload.player.VideoPlayerActivity;

import java.io.File;

import app.media.MediaUtils;

/**
 * Plays the given downloaded video file.
 */
public final class VideoPlayClickListener implements View.OnClickListener {
    private final File file;
    private final Activity activity;
    private final int from;

    public VideoPlayClickListener(File file, Activity activity, int from) {
        this.file = file;
        this.activity = activity;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
        // The video data is built from the file at click time, not when the listener is created.
        VideoPlayerActivity.launch(activity, MediaUtils.INSTANCE.getVideoFileData(file, false));
    }
}
