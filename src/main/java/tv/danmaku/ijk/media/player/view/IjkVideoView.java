/*
 * Plays one uri at a time through an IjkMediaPlayer drawn on a TextureView child, and tracks two
 * states: mCurrentState, which the player has reached, and mTargetState, which the caller asked
 * for. Because of that split, start, pause and seekTo calls made before preparation are replayed
 * in the prepared callback. setVideoURI opens a new player unless MediaPlayerService still holds
 * the same one, and in that case it only rebinds the surface. The texture listener attaches and
 * detaches the Surface, onMeasure sizes the texture for the chosen aspect mode, and a
 * GestureDetector turns drags into brightness, volume and seek callbacks while taps toggle the
 * controller.
 */
package tv.danmaku.ijk.media.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.media.IMediaController;
import tv.danmaku.ijk.media.player.media.MeasureHelper;
import tv.danmaku.ijk.media.player.service.MediaPlayerService;

/**
 * Video view over IMediaPlayer: plays a path or uri on a TextureView, keeps the chosen aspect
 * ratio, drives the controller bar and reports swipe gestures (brightness, volume, seek).
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private static final String TAG = "IjkVideoView";
    /**
     * setRender compares only against RENDER_NONE, so any other int, not just these two, ends with
     * a TextureView.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; ERROR is
     * reached either from a failed open or from the player's error callback.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * toggleAspectRatio walks this cycle in order, and index 0, fit parent, is the starting mode.
     */
    private static final int[] s_allAspectRatio = {
            MeasureHelper.AR_ASPECT_FIT_PARENT,
            MeasureHelper.AR_ASPECT_FILL_PARENT,
            MeasureHelper.AR_ASPECT_WRAP_CONTENT,
            MeasureHelper.AR_MATCH_PARENT,
            MeasureHelper.AR_16_9_FIT_PARENT,
            MeasureHelper.AR_4_3_FIT_PARENT};
    /**
     * The index and the value are kept in step: the index picks the entry, and onMeasure switches
     * on the value.
     */
    private int mCurrentAspectRatioIndex = 0;
    private int mCurrentAspectRatio = s_allAspectRatio[0];

    private Uri mUri;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;
    private Surface mSurface;
    private TextureView mRenderView;
    /**
     * These stay zero until the player reports a size, and while either is zero onMeasure leaves
     * the texture at the full size given by super.
     */
    private int mVideoWidth, mVideoHeight;
    private int mCurrentBufferPercentage;
    /**
     * Holds a position in ms that seekTo queues while no player is prepared; onPrepared replays it
     * through seekTo, which clears it.
     */
    private long mSeekWhenPrepared;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private OnGestureMoveListener mOnGestureMoveListener;
    private final GestureDetector mGestureDetector;

    /** Gesture of the current touch, fixed by the first scroll: 0 none, 1 vertical, 2 horizontal. */
    private int mScrollMode;
    /**
     * Holds the vertical scroll not yet turned into steps, so the remainder carries over between
     * onScroll calls.
     */
    private float mVerticalDistance;
    /**
     * Event time of the last horizontal move, which is the base for the next velocity.
     */
    private long mLastScrollTime;

    /**
     * Swipes on the video. Left half vertical: brightness; right half vertical: volume;
     * horizontal: seek. onActionDone comes when the finger lifts.
     */
    public interface OnGestureMoveListener {
        void onActionDown();

        void onActionDone();

        void onLeftSwipeUpOrDown(boolean isIncrement);

        void onRightSwipeUpOrDown(boolean isIncrement);

        /**
         * velocityX is never negative; isLeft carries the direction.
         */
        void onSwipeLeftOrRight(boolean isLeft, float velocityX);
    }

    public IjkVideoView(@NonNull Context context) {
        this(context, null);
    }

    public IjkVideoView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        setFocusable(true);
        setFocusableInTouchMode(true);
        setRender(RENDER_TEXTURE_VIEW);
    }

    /**
     * Any value but RENDER_NONE adds a TextureView only when none is present, so calling this
     * twice keeps the existing view and its surface.
     */
    public void setRender(int render) {
        if (render == RENDER_NONE) {
            setRenderView(null);
        } else if (mRenderView == null) {
            // A TextureView serves both kinds: it keeps its frame across pause and rotation.
            setRenderView(new TextureView(getContext()));
        }
    }

    private void setRenderView(TextureView renderView) {
        if (mRenderView != null) {
            // The player is detached from the old texture before the view is removed, so it stops
            // drawing into a surface that is about to go.
            if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
            removeView(mRenderView);
            mRenderView = null;
        }
        if (renderView == null) return;
        mRenderView = renderView;
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                // The player may be created before or after this callback: here the surface goes
                // to an open player, and openVideo passes mSurface to a player it creates later.
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                // The player keeps running without a picture (background play).
                if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
                if (mSurface != null) mSurface.release();
                mSurface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself once this
                // callback ends.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        // The child is added matching the parent; onMeasure then narrows its measured size to the
        // aspect mode, and the centre gravity keeps it in the middle of the frame.
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        // Coming back from background play with the same video keeps the running player, so its
        // live position and state are what the caller reads next.
        if (uri.equals(mUri) && mMediaPlayer != null && mMediaPlayer == MediaPlayerService.getMediaPlayer()
                && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE) {
            // Only the surface is rebound here; mSeekWhenPrepared, the target state and the
            // controller are left as they were.
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            return;
        }
        mUri = uri;
        // A new video starts from the beginning, so any seek queued for the previous uri is
        // dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Replaces any current player with a fresh one and starts async preparation; mTargetState
     * survives, so a start() made earlier still fires in onPrepared.
     */
    private void openVideo() {
        if (mUri == null) return;
        // A player playing in the background hands its place in MediaPlayerService to the next one.
        boolean handedToService = mMediaPlayer != null && mMediaPlayer == MediaPlayerService.getMediaPlayer();
        // The check on the line above must come first, because release nulls mMediaPlayer; passing
        // false keeps mTargetState for the new player.
        release(false);
        try {
            mMediaPlayer = new IjkMediaPlayer();
            // Listeners are set before prepareAsync, so the prepared and error callbacks cannot be
            // missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            // If the texture already exists, the surface is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            // isInPlaybackState is false while preparing, so the controller stays disabled until
            // onPrepared enables it.
            attachMediaController();
            if (handedToService) enterBackground();
        } catch (Exception ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Sends the failure down the same path as player errors; mp is null if the constructor
            // itself threw, since release left the field null.
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state is PREPARED before the caller's listener runs, so getDuration and seekTo
            // already reach the player inside that listener.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            if (mMediaController != null) mMediaController.setEnabled(true);
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            long seekToPosition = mSeekWhenPrepared;
            // The queued seek goes through seekTo, which now reaches the player and clears
            // mSeekWhenPrepared; a queued 0 is skipped, because playback starts there anyway.
            if (seekToPosition != 0) seekTo((int) seekToPosition);
            // Replays a start() that came during preparation; a pause() made meanwhile set the
            // target to PAUSED, so the video stays still.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
            if (mMediaController != null) mMediaController.updatePausePlay();
            requestLayout();
        }
    };

    /**
     * The size can change mid-stream, and each report triggers a new measure of the texture.
     */
    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = (mp, width, height) -> {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Setting both states keeps isInPlaybackState true, so start() after completion still
            // reaches the player.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) mMediaController.updatePausePlay();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.w(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) mMediaController.updatePausePlay();
            // The caller's listener runs first, and a true return from it skips both the toast and
            // the completion call below.
            if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
                return true;
            }
            // Unhandled: tell the user and end this playback, so the screen leaves its loading state.
            Toast.makeText(getContext(), R.string.VideoView_error_text_unknown, Toast.LENGTH_SHORT).show();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            return true;
        }
    };

    /**
     * The value is only stored here; getBufferPercentage reports it, and openVideo resets it to 0.
     */
    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = (mp, percent) -> mCurrentBufferPercentage = percent;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnGestureMoveListener(OnGestureMoveListener l) {
        mOnGestureMoveListener = l;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            // The old controller is hidden before the swap, so its bar is not left on screen.
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            // This stays disabled until a player is prepared; openVideo calls this method again,
            // and onPrepared enables the controller directly.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Unlike release, this calls stop() first and always resets the target to IDLE; with no
     * player, both states are left as they are.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * With clearTargetState false, a requested start survives into the next openVideo, which is
     * how openVideo itself calls this.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /** Hands the running player to MediaPlayerService, which keeps it playing and shows it in its notification. */
    public void enterBackground() {
        MediaPlayerService.setMediaPlayer(mMediaPlayer);
    }

    public void stopBackgroundPlay() {
        // Only the service's slot is cleared; this view's own mMediaPlayer is left as is.
        MediaPlayerService.setMediaPlayer(null);
    }

    public int toggleAspectRatio() {
        // Advances and wraps around: from index 5, the 4:3 mode, it goes back to 0, fit parent,
        // and the new mode's constant is returned.
        mCurrentAspectRatioIndex++;
        mCurrentAspectRatioIndex %= s_allAspectRatio.length;
        mCurrentAspectRatio = s_allAspectRatio[mCurrentAspectRatioIndex];
        requestLayout();
        return mCurrentAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame itself keeps the parent's measure; only the texture child is resized below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRenderView == null || mVideoWidth <= 0 || mVideoHeight <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) return;
        // The video's own ratio is the default, for example 1280x720 gives 1.78.
        float videoRatio = (float) mVideoWidth / mVideoHeight;
        switch (mCurrentAspectRatio) {
            case MeasureHelper.AR_16_9_FIT_PARENT:
                // A forced ratio replaces the video's own, so a 4:3 source in 16:9 mode is
                // stretched.
                videoRatio = 16f / 9f;
                break;
            case MeasureHelper.AR_4_3_FIT_PARENT:
                videoRatio = 4f / 3f;
                break;
        }
        // The box starts as the full view; AR_MATCH_PARENT keeps it, which stretches the picture
        // to the view.
        int w = width, h = height;
        if (mCurrentAspectRatio == MeasureHelper.AR_ASPECT_WRAP_CONTENT) {
            // Wrap content never scales up: a 1280x720 video in a 1080x1920 view first gets
            // 1080x720, and since 1.5 is below 1.78 the height is cut to 607.
            w = Math.min(mVideoWidth, width);
            h = Math.min(mVideoHeight, height);
            if ((float) w / h > videoRatio) w = (int) (h * videoRatio);
            else h = (int) (w / videoRatio);
        } else if (mCurrentAspectRatio != MeasureHelper.AR_MATCH_PARENT) {
            // For a 16:9 video in a 1080x1920 view, wider is false; fit then keeps the width and
            // gives 1080x607, while fill keeps the height and gives 3413x1920.
            boolean wider = (float) width / height > videoRatio;
            // Fit keeps the whole picture inside; fill covers the view and clips the rest.
            if (wider != (mCurrentAspectRatio == MeasureHelper.AR_ASPECT_FILL_PARENT)) {
                w = (int) (height * videoRatio);
            } else {
                h = (int) (width / videoRatio);
            }
        }
        // EXACTLY forces these sizes on the texture, even when fill makes them larger than the
        // frame.
        mRenderView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first, and its onDown returns true, so this view keeps
        // receiving the rest of the gesture.
        boolean handled = mGestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // onActionDone fires only after a scroll picked a direction, so a plain tap sends
            // onActionDown without a matching onActionDone.
            if (mScrollMode != 0 && mOnGestureMoveListener != null) {
                mOnGestureMoveListener.onActionDone();
            }
            mScrollMode = 0;
            mVerticalDistance = 0;
        }
        // super gets the event only when the detector did not consume it.
        return handled || super.onTouchEvent(ev);
    }

    private boolean isLocked() {
        // While the lock is on, swipes and onActionDown are ignored, but a tap still toggles the
        // controller.
        return mMediaController != null && mMediaController.isLockButton();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each touch starts with no direction, a fresh time base and no leftover vertical
            // distance.
            mScrollMode = 0;
            mLastScrollTime = e.getEventTime();
            mVerticalDistance = 0;
            if (mOnGestureMoveListener != null && !isLocked()) mOnGestureMoveListener.onActionDown();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleMediaControlsVisibility();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without the down event e1 there is no way to tell which half the swipe began in, so
            // the move is left unhandled.
            if (mOnGestureMoveListener == null || isLocked() || e1 == null) return false;
            if (mScrollMode == 0) {
                // The first move fixes the mode for the rest of the touch: dx 12 and dy 5 make it
                // horizontal, even if the finger later turns.
                mScrollMode = Math.abs(distanceX) > Math.abs(distanceY) ? 2 : 1;
            }
            if (mScrollMode == 2) {
                // Speed of this move in px/s; a finger moving left has a positive distanceX.
                long dt = Math.max(1, e2.getEventTime() - mLastScrollTime);
                mLastScrollTime = e2.getEventTime();
                float velocityX = Math.abs(distanceX) * 1000f / dt;
                mOnGestureMoveListener.onSwipeLeftOrRight(distanceX > 0, velocityX);
            } else {
                // One brightness or volume step per 1/40 of the view's height.
                mVerticalDistance += distanceY;
                // A 1200 px tall view gives 30 px steps, so a 75 px upward drag fires two
                // increments and keeps 15 px; the floor of 1 stops a zero height from looping
                // forever.
                float step = Math.max(1, getHeight() / 40f);
                while (Math.abs(mVerticalDistance) >= step) {
                    boolean isIncrement = mVerticalDistance > 0;
                    mVerticalDistance += isIncrement ? -step : step;
                    // The side is judged by where the touch began, not by where the finger is now.
                    if (e1.getX() < getWidth() / 2f) {
                        mOnGestureMoveListener.onLeftSwipeUpOrDown(isIncrement);
                    } else {
                        mOnGestureMoveListener.onRightSwipeUpOrDown(isIncrement);
                    }
                }
            }
            return true;
        }
    }

    private void toggleMediaControlsVisibility() {
        if (mMediaController == null) return;
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // The target is recorded even before preparation, so onPrepared starts playback then.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    @Override
    public void pause() {
        // Pausing a player that is not playing leaves mCurrentState alone, but the target still
        // becomes PAUSED.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    @Override
    public int getDuration() {
        // Returns -1 until prepared; the cast to int holds durations up to about 24.8 days in ms.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Without a prepared player the position is queued, and a later call overwrites the
        // earlier one.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports the last value from the buffering listener once a player exists, even before it
        // is prepared.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // canPause and both seek checks report true for every source.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }
}
