/*
 * Builds a playback control overlay (seek bar, time labels, play/pause, previous/next, lock,
 * full-screen and speed buttons) and drives the MediaPlayerControl handed in through
 * setMediaPlayer. show and hide flip mShowing and fade the views in mShowOnceArray in or out over
 * 200 ms. While the overlay is showing and the player is playing, mShowProgress reposts itself to
 * refresh the seek bar and time labels on each whole second. Lock mode hides every control except
 * the lock button and narrows what the show and hide animations touch. Clicks go through onClick
 * to listeners set by the host, and some also post EventBus events and Firebase probes.
 */
package tv.danmaku.ijk.media.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.event.OnSubtitleRefreshEvent;
import tv.danmaku.ijk.media.player.event.PayerEvent;
import tv.danmaku.ijk.media.player.media.IMediaController;
import tv.danmaku.ijk.media.player.utils.FirebaseUtil;

public class VideoFragmentController extends FrameLayout implements IMediaController, View.OnClickListener {
    private final String TAG = VideoFragmentController.class.getSimpleName();

    /**
     * In milliseconds, this is the largest int, about 24.8 days, so show() schedules a fade-out
     * that in practice never fires unless hide() is called.
     */
    public static final int sDefaultTimeout = 0x7FFFFFFF;
    public static final long sAnimationDuration = 200;
    public MediaController.MediaPlayerControl mPlayer;
    private boolean mShowing;
    private boolean mDragging;
    public StringBuilder mFormatBuilder;
    public Formatter mFormatter;
    private Disposable subscribe;

    /**
     * Drives only the play icon through updatePausePlay. It changes in doPauseResume and
     * restPlayIcon and is never read back from the player.
     */
    public boolean mIsPlaying = true;//播放器是否正在播放
    public boolean mIsLockButton;//是否被锁定了

    public ImageView mPreviousIv;
    public ImageView mNextIv;
    public TextView mCurrentTime;
    public TextView mEndTime;
    public ImageView mFullScreenIv;
    public SeekBar mProgress;
    public ImageView mLockOperationIv;//锁定屏幕 的操作
    public ImageView mPlayIv;
    public TextView mSpeedTv;
    /**
     * 这里注意 mActionBar 并非 ActionBar 只是一个定制化的布局
     */
    private View mActionBar;
    private View.OnClickListener mFullScreenListener;
    /**
     * setProgress reads position and duration under this monitor. getmLockObject exposes it so
     * other code can lock on the same object.
     */
    private final Object mLockObject = new Object();
    private View.OnClickListener mNextListener;
    private View.OnClickListener mOnLockButtonListener;
    private View.OnClickListener mPreviousListener;
    private View.OnClickListener mSpeedListener;

    //超时后隐藏控制器
    private final Runnable mFadeOut = () -> hide();
    //显示进度
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                // Aligns the next refresh to the next whole second. For example, pos 2350 gives a
                // delay of 1000 - 350 = 650, so the next run is near 3000. The loop stops while
                // dragging, while hidden or while paused.
                postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };
    /**
     * The views that show and hide fade. initView fills it through addShowOnceView, and showOnce
     * adds to it later.
     */
    private ArrayList<View> mShowOnceArray = new ArrayList<>();

    //隐藏播放器界面动画
    private void animateHideViews() {
        if (mActionBar != null) {
            // The action bar is hidden at once, with no fade.
            mActionBar.setVisibility(GONE);
        }
        if (!mIsLockButton) {
            for (View mShowOnceView : mShowOnceArray) {
                startHideAnimation(mShowOnceView);
            }
        } else {
            // When locked, onClick has already set the other controls to GONE, so only the lock
            // button is faded out.
            startHideAnimation(mLockOperationIv);
        }
    }

    //以动画方式显示播放器界面
    private void animateShowViews() {
        // When locked, the action bar stays hidden and only the lock button fades in.
        if (!mIsLockButton) {
            if (mActionBar != null) {
                mActionBar.setVisibility(VISIBLE);
            }
            for (View mShowOnceView : mShowOnceArray) {
                startShowAnimation(mShowOnceView);
            }
        } else {
            startShowAnimation(mLockOperationIv);
        }
    }

    public Object getmLockObject() {
        return mLockObject;
    }

    @Override
    public boolean isLockButton() {
        return mIsLockButton;
    }

    private void doPauseResume() {
        // Branches on the player's own state rather than mIsPlaying. mPlayer must already be set.
        if (mPlayer.isPlaying()) {
            FirebaseUtil.INSTANCE.addProbe("播放器点击暂停", "播放器点击暂停");
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnSubtitleRefreshEvent(false));
            mPlayer.pause();
            mIsPlaying = false;
            setKeepScreenOn(false);
            // Pausing clears the "though_play" preference when it is true.
            if (getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).getBoolean("though_play", false)) {
                getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putBoolean("though_play", false).apply();
            }
        } else {
            FirebaseUtil.INSTANCE.addProbe("播放器点击播放", "播放器点击播放");
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnSubtitleRefreshEvent(true));
            setKeepScreenOn(true);
            mPlayer.start();
            mIsPlaying = true;
        }
    }

    //隐藏播放器界面
    private void startHideAnimation(final View viewToAnimate) {
        // Visibility becomes GONE only when the fade ends, so the view still takes clicks during
        // those 200 ms.
        viewToAnimate.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewToAnimate.setVisibility(GONE);
            }
        }).setDuration(sAnimationDuration).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    //显示播放器
    private void startShowAnimation(final View viewToAnimate) {
        // Alpha is reset to 0 first so the fade always starts from transparent, even if a hide
        // fade was running. The view is made VISIBLE as the animation starts.
        viewToAnimate.setAlpha(0);
        viewToAnimate.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewToAnimate.setVisibility(VISIBLE);
            }
        }).setDuration(sAnimationDuration).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public VideoFragmentController(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoFragmentController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoFragmentController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoFragmentController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void addShowOnceView(View view) {
        if (view == null) {
            return;
        }
        // Registered views start GONE, except in the layout editor preview, so they appear only
        // through show().
        if (!isInEditMode()) {
            view.setVisibility(GONE);
        }
        //没有视频列表时隐藏上一首下一首
        if ((view.getId() == R.id.previousIv || view.getId() == R.id.nextIv) && (PlayListPresenter.getPlayList() == null || PlayListPresenter.getPlayList().size() <= 1)) {
            mPreviousIv.setVisibility(GONE);
            mNextIv.setVisibility(GONE);
        } else {
            mShowOnceArray.add(view);
        }
    }

    @Override
    public synchronized void hide() {
        if (!isShowing()) {
            return;
        }

        mShowing = false;
        // Stops the self-reposting progress refresh while hidden.
        removeCallbacks(mShowProgress);
        animateHideViews();
        if (mPlayer != null) {
            mPlayer.getCurrentPosition();
            mPlayer.getDuration();
        }
    }

    //初始化控件
    public void initView(Context context) {
        setKeepScreenOn(true);
        // With attachToRoot true, inflate returns this controller itself, so getChildAt(0) below
        // is the root of the inflated layout.
        ViewGroup inflaterView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
        mProgress = (SeekBar) inflaterView.findViewById(R.id.seekBar);
        mCurrentTime = (TextView) inflaterView.findViewById(R.id.playedTimeTv);
        mEndTime = (TextView) inflaterView.findViewById(R.id.totalTimeTv);

        mLockOperationIv = (ImageView) inflaterView.findViewById(R.id.lockOperationIv);

        mPreviousIv = (ImageView) inflaterView.findViewById(R.id.previousIv);
        mPlayIv = (ImageView) inflaterView.findViewById(R.id.playIv);
        mNextIv = (ImageView) inflaterView.findViewById(R.id.nextIv);
        mFullScreenIv = (ImageView) inflaterView.findViewById(R.id.fullScreenIv);
        mSpeedTv = (TextView) inflaterView.findViewById(R.id.speedTv);

        mLockOperationIv.setOnClickListener(this);
        mPreviousIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        mFullScreenIv.setOnClickListener(this);
        mSpeedTv.setOnClickListener(this);

        // Every direct child of that root is registered, so show and hide fade each of them.
        ViewGroup mTestLayoutView = (ViewGroup) inflaterView.getChildAt(0);
        for (int i = 0; i < mTestLayoutView.getChildCount(); i++) {
            addShowOnceView(mTestLayoutView.getChildAt(i));
        }

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // The seek bar works in per-mille of the duration, from 0 to 1000.
        mProgress.setMax(1_000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by setProgress does not loop back into
                // seekTo.
                if (!fromUser) {
                    return;
                }
                // The long math avoids int overflow. For example, duration 90,000 ms and progress
                // 250 give 22,500 ms. mPlayer must already be set.
                long newposition = (long) mPlayer.getDuration() * progress / 1_000L;
                mPlayer.seekTo((int) newposition);
                if (mCurrentTime != null) {
                    mCurrentTime.setText(stringForTime((int) newposition));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                //设置隐藏控制器时间
                show(3600000);
                // show() has just posted mShowProgress. The flag and the removeCallbacks together
                // keep it from overwriting the thumb mid-drag.
                mDragging = true;
                removeCallbacks(mShowProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                boolean preDrag = mDragging;
                // The flag is cleared before setProgress, which returns early while dragging.
                mDragging = false;
                setProgress();
                // Restores the default fade-out after the one-hour delay set at drag start.
                show(sDefaultTimeout);
                // Restarts the once-per-second refresh that the drag stopped.
                post(mShowProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.lockOperationIv) {
            mIsLockButton = !mIsLockButton;
            // The icon's image level is 1 while locked and 0 while unlocked.
            mLockOperationIv.setImageLevel(mIsLockButton ? 1 : 0);
            Toast.makeText(getContext(), mIsLockButton ? R.string.lock_screen_btn : R.string.unlocked_screen_btn, Toast.LENGTH_SHORT).show();

            for (View view : mShowOnceArray) {
                // The lock button is skipped so it stays reachable to unlock.
                if (view.getId() == R.id.lockOperationIv) {
                    continue;
                }
                // This switch is immediate, not animated, unlike show and hide.
                view.setVisibility(mIsLockButton ? GONE : VISIBLE);
            }

            mFullScreenIv.setVisibility(mIsLockButton ? GONE : VISIBLE);

            mEndTime.setVisibility(mIsLockButton ? GONE : VISIBLE);

            mCurrentTime.setVisibility(mIsLockButton ? GONE : VISIBLE);

            mProgress.setVisibility(mIsLockButton ? GONE : VISIBLE);

            mPlayIv.setVisibility(mIsLockButton ? GONE : VISIBLE);

            //没有视频列表时隐藏上一首下一首
            if (mIsLockButton) {
                mPreviousIv.setVisibility(GONE);
                mNextIv.setVisibility(GONE);
            } else {
                // On unlock, previous and next follow the same playlist-size rule as
                // addShowOnceView.
                if (PlayListPresenter.getPlayList() == null || PlayListPresenter.getPlayList().size() <= 1) {
                    mPreviousIv.setVisibility(GONE);
                    mNextIv.setVisibility(GONE);
                } else {
                    mPreviousIv.setVisibility(VISIBLE);
                    mNextIv.setVisibility(VISIBLE);
                }
            }
            mSpeedTv.setVisibility(mIsLockButton ? GONE : VISIBLE);
            if (mIsLockButton) {
                FirebaseUtil.INSTANCE.addProbe("播放器点击锁定", "播放器点击锁定");
                if (mActionBar != null) {
                    mActionBar.setVisibility(GONE);
                }
            } else {
                FirebaseUtil.INSTANCE.addProbe("播放器取消锁定", "播放器取消锁定");
                if (mActionBar != null) {
                    mActionBar.setVisibility(VISIBLE);
                }
            }

            // The host listener runs after the lock state and visibilities are already updated.
            if (mOnLockButtonListener != null) {
                mOnLockButtonListener.onClick(v);
            }
        } else if (resId == R.id.playIv) {
            doPauseResume();
            // show() refreshes the icon through updatePausePlay and restarts progress updates
            // after the toggle.
            show();
        } else if (resId == R.id.fullScreenIv) {
            if (mFullScreenListener != null) {
                mFullScreenListener.onClick(v);
            }
        } else if (resId == R.id.previousIv) {
            FirebaseUtil.INSTANCE.addProbe("播放器点击上一首", "播放器点击上一首");
            if (mPreviousListener != null) {
                mPreviousListener.onClick(v);
            }
        } else if (resId == R.id.nextIv) {
            FirebaseUtil.INSTANCE.addProbe("播放器点击下一首", "播放器点击下一首");
            if (mNextListener != null) {
                mNextListener.onClick(v);
            }
        } else if (resId == R.id.speedTv) {
            // The event is posted before the host's speed listener runs.
            org.greenrobot.eventbus.EventBus.getDefault().post(new PayerEvent(10004, null));
            if (mSpeedListener != null) {
                mSpeedListener.onClick(v);
            }
        }
    }

    @Override
    public void setAnchorView(View view) {

    }

    public void setEnablePreviousNextBtn(boolean enabled) {

    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setmFullScreenListener(View.OnClickListener mFullScreenListener) {
        this.mFullScreenListener = mFullScreenListener;
    }

    public void setmNextListener(View.OnClickListener mNextListener) {
        this.mNextListener = mNextListener;
    }

    public void setmOnLockButtonListener(View.OnClickListener mOnLockButtonListener) {
        this.mOnLockButtonListener = mOnLockButtonListener;
    }

    public void setmPreviousListener(View.OnClickListener mPreviousListener) {
        this.mPreviousListener = mPreviousListener;
    }

    public void setmSpeedListener(View.OnClickListener mSpeedListener) {
        this.mSpeedListener = mSpeedListener;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    public boolean ismDragging() {
        return mDragging;
    }

    /**
     * Resets the flag and the icon to the not-playing state without touching the player.
     */
    public void restPlayIcon() {
        mIsPlaying = false;
        mPlayIv.setImageLevel(0);
    }

    /**
     * 设置进度
     */
    public int setProgress() {
        // Returns 0 with no UI change when there is no player or a drag is in progress, so the
        // user's thumb position is kept.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position;
        int duration;

        synchronized (mLockObject) {
            position = mPlayer.getCurrentPosition();

            duration = mPlayer.getDuration();
        }
        if (mProgress != null) {
            // A duration of 0 or less skips the main progress and avoids dividing by zero. For
            // example, position 45,000 and duration 180,000 give 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1_000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // Buffer percentage 0–100 is scaled to the seek bar's 0–1000 range.
            mProgress.setSecondaryProgress(percent * 10);
        }
        if (mEndTime != null) {
            mEndTime.setText(stringForTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(position));
        }
        // Returns the raw position in ms, which mShowProgress uses for its whole-second alignment.
        return position;
    }

    public void setSupportActionBar(@NonNull View actionBar) {
        // The bar's visibility is synced to the current showing state when it is attached. After
        // that, animateHideViews and animateShowViews keep it in step.
        mActionBar = actionBar;
        if (isShowing()) {
            mActionBar.setVisibility(VISIBLE);
        } else {
            mActionBar.setVisibility(GONE);
        }
    }


    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity;
     * 0 keeps it showing until hide() is called.
     */
    @Override
    public void show(int timeout) {
        // Only the hidden-to-shown change refreshes progress, changes system UI flags and animates
        // views. Repeat calls just update the icon, the progress loop and the timeout. So a view
        // added by showOnce while already showing is not faded in until the next such change.
        if (!mShowing) {
            mShowing = true;
            setProgress();
            int flags = getSystemUiVisibility();
            // Clearing hide-navigation, fullscreen and immersive brings back the system bars. The
            // layout flags keep content laid out behind them so nothing shifts.
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            //显示状态栏
            setSystemUiVisibility(flags);

            animateShowViews();
        }
        updatePausePlay();
        // cause the progress bar to be updated even if mShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        post(mShowProgress);

        // A timeout of 0 leaves any already-posted fade-out in place. A nonzero value replaces it.
        if (timeout != 0) {
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void showOnce(@NonNull View view) {
        // The view is added to the fade list, then show() is called.
        mShowOnceArray.add(view);
        show();
    }


    public String stringForTime(int timeMs) {
        // Examples: 3,725,000 ms becomes 3725 s and "1:02:05"; 65,000 ms becomes "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The shared builder is emptied on each call so output doesn't pile up. Because one
        // builder is reused, calls must stay on one thread.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void updatePausePlay() {
        // Image level 1 while mIsPlaying is true, 0 otherwise.
        mPlayIv.setImageLevel(mIsPlaying ? 1 : 0);
    }
}
