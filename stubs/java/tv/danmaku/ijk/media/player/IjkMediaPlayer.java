// Stand-in for ijkplayer's IjkMediaPlayer (native libijkplayer.so, not served): hands every call on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mReleased;
    private float mSpeed = 1.0f;
    private boolean mSpeedChanged;

    /** There is no native library to load: android.media.MediaPlayer does the work. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Does nothing in this stub, as does native_profileEnd; ijkplayer calls into its native
     * library here.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        if (!mReleased) mPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mReleased) return;
        mPlayer.start();
        applySpeed();
    }

    /** ijkplayer takes pause and stop in any state; MediaPlayer throws outside its valid states. */
    @Override
    public void pause() {
        try {
            if (!mReleased) mPlayer.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void stop() {
        try {
            if (!mReleased) mPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void reset() {
        if (!mReleased) mPlayer.reset();
    }

    @Override
    public void release() {
        if (mReleased) return;
        mReleased = true;
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return !mReleased && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        // MediaPlayer takes an int, so a position past 2^31 - 1 ms, about 24.8 days, wraps when
        // cast.
        if (!mReleased) mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mReleased ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mReleased ? 0 : mPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mReleased ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mReleased ? 0 : mPlayer.getVideoHeight();
    }

    @Override
    public int getAudioSessionId() {
        return mReleased ? 0 : mPlayer.getAudioSessionId();
    }

    /** Kept and applied while playing: a speed set on a paused MediaPlayer would start it. */
    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) applySpeed();
    }

    public float getSpeed() {
        return mSpeed;
    }

    private void applySpeed() {
        // Below Android M there is no PlaybackParams, so this stub keeps normal speed, where
        // ijkplayer sets speed itself. A speed of 1.0 is sent only once another speed has been
        // applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (mSpeed == 1.0f && !mSpeedChanged)) return;
        mSpeedChanged = true;
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException e) {
            // A decoder that cannot change speed keeps playing at normal speed, as ijkplayer does.
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : (mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }
}
