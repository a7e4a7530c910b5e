/*
 * Overlay controller for the video player. It inflates the video_controller layout, registers each
 * child of the layout root as a control, and shows or hides those controls with 200 ms fades.
 * show(int) marks the overlay as showing, refreshes the seek bar and time labels, starts
 * progressUpdater and schedules hideAction; hide() reverses this and switches to immersive full
 * screen. Lock mode leaves only the lock button reachable. setMediaPlayer must run before hide()
 * or a play click, because both call the player directly. Previous, next, full-screen and lock
 * clicks go to listeners that the owner sets.
 */
package com.obsavel.videodownload.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import p3.SeekBarChangeListener;

import tv.danmaku.ijk.media.player.media.IMediaController;

public class VideoController extends FrameLayout implements IMediaController, View.OnClickListener {
    public final String tag = "VideoController";
    /**
     * Shown and hidden along with the controls. show and hide check it for null, but the lock
     * click uses it directly, so setSupportActionBar must run before locking.
     */
    public ActionBar actionBar;

    /**
     * The views that fade in and out together. They are filled from the layout root and showOnce,
     * and the speed, previous and next views are removed from it.
     */
    public ArrayList<View> controlViews = new ArrayList<>();

    /**
     * The shared buffer behind formatter; formatTime clears it before each use.
     */
    public StringBuilder formatBuilder;

    public Formatter formatter;

    /**
     * While true, show and hide fade only the lock button, because every other control was set
     * GONE by the lock click.
     */
    public boolean locked;

    public MediaController.MediaPlayerControl mediaPlayer;

    public View.OnClickListener fullScreenListener;

    public View.OnClickListener lockButtonListener;

    public View.OnClickListener nextListener;

    public ImageView playButton;

    public ImageView lockButton;

    /**
     * Drives the play icon level; only play clicks change it, and the player's own state does not.
     */
    public boolean playing = true;

    public TextView playedTimeView;

    public View.OnClickListener previousListener;

    public ImageView fullScreenButton;

    public SeekBar seekBar;

    /**
     * While true, updateProgress leaves the views alone and progressUpdater stops rescheduling; it
     * is set from outside this class.
     */
    public boolean seeking;

    public boolean showing;

    public TextView totalTimeView;

    /**
     * Makes the paired reads of position and duration in updateProgress happen as one step.
     */
    public final Object lock = new Object();

    /**
     * Posted by show(int) with its timeout, so the overlay hides itself after the timeout.
     */
    public final Runnable hideAction = () -> hide();

    /**
     * Reschedules itself to the next whole second of playback: at position 4300 ms it waits 700
     * ms. The loop ends when the overlay is hidden, during seeking, or while paused, and show
     * posts it again.
     */
    public final Runnable progressUpdater = new Runnable() {

        @Override
        public final void run() {
            VideoController controller = VideoController.this;
            int currentPosition = controller.updateProgress();
            if (!controller.seeking && controller.showing && controller.mediaPlayer != null && controller.mediaPlayer.isPlaying()) {
                controller.postDelayed(this, (long) (1000 - currentPosition % 1000));
            }
        }
    };

    public VideoController(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Keeps the screen on from creation; a pause turns this off.
        setKeepScreenOn(true);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
        seekBar = findViewById(R.id.seekBar);
        playedTimeView = findViewById(R.id.playedTimeTv);
        totalTimeView = findViewById(R.id.totalTimeTv);
        lockButton = findViewById(R.id.lockOperationIv);
        playButton = findViewById(R.id.playIv);
        fullScreenButton = findViewById(R.id.fullScreenIv);
        lockButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        findViewById(R.id.previousIv).setOnClickListener(this);
        findViewById(R.id.nextIv).setOnClickListener(this);
        // inflate with attachToRoot returns this view, so its first child is the layout root, and
        // each direct child of that root starts hidden as a control.
        ViewGroup group = (ViewGroup) viewGroup.getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            registerControl(group.getChildAt(i));
        }
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Sets a per-mille scale, matching the progress math in updateProgress.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        // The shared layout's speed button belongs to VideoFragmentController; this controller has no speed list.
        controlViews.remove(findViewById(R.id.speedTv));
    }

    /**
     * A null view is ignored. In the layout editor, views stay visible so the preview shows them.
     */
    public final void registerControl(View view) {
        if (view != null) {
            if (!isInEditMode()) {
                view.setVisibility(View.GONE);
            }
            controlViews.add(view);
        }
    }

    /**
     * Returns the position in ms that progressUpdater uses for timing; with no player, or during
     * seeking, it returns 0 and changes no view.
     */
    public final int updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }
        int currentPosition;
        int duration;
        synchronized (lock) {
            currentPosition = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }
        if (seekBar != null) {
            // An unknown duration of zero or less leaves the thumb where it is, which also avoids
            // dividing by zero. Example: 90,000 of 360,000 ms gives 250. The long math stops
            // position × 1000 from overflowing past about 35 minutes.
            if (duration > 0) {
                seekBar.setProgress((int) (((long) currentPosition) * 1000 / ((long) duration)));
            }
            // Scales the player's 0–100 buffer percentage to the seek bar's 0–1000 range.
            seekBar.setSecondaryProgress(mediaPlayer.getBufferPercentage() * 10);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (playedTimeView != null) {
            playedTimeView.setText(formatTime(currentPosition));
        }
        return currentPosition;
    }

    /**
     * The view keeps its space until the fade ends, and then FadeOutListener sets it GONE.
     */
    public final void fadeOut(View view) {
        view.animate().alpha(0.0f).setListener(new FadeOutListener(view)).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public final void fadeIn(View view) {
        // Resetting alpha first makes every fade start from invisible, even on a view that is
        // already shown.
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setListener(new FadeInListener(view)).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Turns milliseconds into H:MM:SS when at least an hour, otherwise MM:SS. For example,
     * 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05.
     */
    public final String formatTime(int i) {
        int i2 = i / 1000;
        int i3 = i2 % 60;
        int i4 = (i2 / 60) % 60;
        int i5 = i2 / 3600;
        formatBuilder.setLength(0);
        return i5 > 0 ? formatter.format("%d:%02d:%02d", Integer.valueOf(i5), Integer.valueOf(i4), Integer.valueOf(i3)).toString() : formatter.format("%02d:%02d", Integer.valueOf(i4), Integer.valueOf(i3)).toString();
    }

    @Override
    public final synchronized void hide() {
        // Only acts when the overlay is showing, so repeated calls do nothing.
        if (isShowing()) {
            showing = false;
            removeCallbacks(progressUpdater);
            if (actionBar != null) {
                actionBar.hide();
            }
            if (!locked) {
                for (View fadeOut : controlViews) {
                    fadeOut(fadeOut);
                }
            } else {
                fadeOut(lockButton);
            }
            mediaPlayer.getCurrentPosition();
            mediaPlayer.getDuration();
            // Hides the status bar in immersive mode while the layout stays at full-screen size.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.fullScreenIv) {
            if (id == R.id.lockOperationIv) {
                // The lock toggles instantly with no fade; the lock button's own visibility is
                // left unchanged.
                locked = !this.locked;
                lockButton.setImageLevel(locked ? 1 : 0);
                Toast.makeText(getContext(), locked ? R.string.lock_screen_btn : R.string.unlocked_screen_btn, Toast.LENGTH_SHORT).show();
                for (View next : controlViews) {
                    if (next.getId() != R.id.lockOperationIv) {
                        next.setVisibility(locked ? View.GONE : View.VISIBLE);
                    }
                }
                fullScreenButton.setVisibility(locked ? View.GONE : View.VISIBLE);
                totalTimeView.setVisibility(locked ? View.GONE : View.VISIBLE);
                playedTimeView.setVisibility(locked ? View.GONE : View.VISIBLE);
                seekBar.setVisibility(locked ? View.GONE : View.VISIBLE);
                playButton.setVisibility(locked ? View.GONE : View.VISIBLE);
                if (locked) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
                // Called after the new state is applied, so the listener sees the updated
                // isLockButton.
                if (lockButtonListener != null) {
                    lockButtonListener.onClick(view);
                }
            } else if (id == R.id.playIv) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playing = false;
                    setKeepScreenOn(false);
                    // Pausing also clears the though_play flag in the Pref preferences, writing it
                    // only when it is currently set.
                    if (getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).getBoolean("though_play", false)) {
                        getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putBoolean("though_play", false).apply();
                    }
                } else {
                    setKeepScreenOn(true);
                    mediaPlayer.start();
                    playing = true;
                }
                // Re-shows the overlay, refreshes the icon from playing, and restarts the progress
                // loop.
                show();
            } else if (id == R.id.nextIv && nextListener != null) {
                nextListener.onClick(view);
            } else if (id == R.id.previousIv && previousListener != null) {
                previousListener.onClick(view);
            }
        } else if (fullScreenListener != null) {
            fullScreenListener.onClick(view);
        }
    }

    @Override
    public void setAnchorView(View view) {
    }

    /**
     * Removed views stay GONE from construction, since show fades in only listed views; passing
     * false does not add them back.
     */
    public void setPreviousNextBtnHidden(boolean hidden) {
        // An external file is not in the play list: it gets no previous or next button.
        if (hidden) {
            controlViews.remove(findViewById(R.id.previousIv));
            controlViews.remove(findViewById(R.id.nextIv));
        }
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl) {
        mediaPlayer = mediaPlayerControl;
    }

    public void setSupportActionBar(@NonNull ActionBar actionBar2) {
        // Matches the bar to the overlay's current state right away.
        actionBar = actionBar2;
        if (isShowing()) {
            actionBar2.show();
        } else {
            actionBar2.hide();
        }
    }

    public void setmFullScreenListener(View.OnClickListener onClickListener) {
        fullScreenListener = onClickListener;
    }

    public void setmNextListener(View.OnClickListener onClickListener) {
        nextListener = onClickListener;
    }

    public void setmOnLockButtonListener(View.OnClickListener onClickListener) {
        lockButtonListener = onClickListener;
    }

    public void setmPreviousListener(View.OnClickListener onClickListener) {
        previousListener = onClickListener;
    }

    @Override
    public final void show(int i) {
        if (!showing) {
            showing = true;
            updateProgress();
            // Clears the hide-navigation (2), fullscreen (4) and immersive (2048) flags and keeps
            // the layout-fullscreen (1024) and layout-stable (256) flags, so the bars reappear
            // without the content moving.
            setSystemUiVisibility((getSystemUiVisibility() & -3 & -5 & -2049) | 1024 | 256);
            if (locked) {
                fadeIn(lockButton);
            } else {
                if (actionBar != null) {
                    actionBar.show();
                }
                for (View fadeIn : controlViews) {
                    fadeIn(fadeIn);
                }
            }
        }
        // These steps run even when the overlay is already showing, so each show refreshes the
        // icon, restarts the updater and resets the hide timer.
        updatePausePlay();
        post(progressUpdater);
        if (i != 0) {
            removeCallbacks(hideAction);
            postDelayed(hideAction, i);
        }
    }

    @Override
    public final void showOnce(@NonNull View view) {
        // The view stays registered, so later shows and hides include it too.
        controlViews.add(view);
        show();
    }

    @Override
    public final boolean isLockButton() {
        return locked;
    }

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    @Override
    public final void show() {
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice the overlay never hides itself.
        show(Integer.MAX_VALUE);
    }

    @Override
    public final void updatePausePlay() {
        // Level 1 is shown while playing is true, and level 0 while paused.
        playButton.setImageLevel(playing ? 1 : 0);
    }
}
