/*
 * Plays one video on a page. The fragment builds the player view, controller bar, speed dialog and
 * top toolbar, takes a path or URI from its arguments or from the shared PlayListPresenter, and
 * prepares playback once its view exists. Lifecycle callbacks save the position to the "Pref"
 * preferences on pause. They then either pause playback or hand it to MediaPlayerService for
 * background play, and reload it on resume. Gesture callbacks from IjkVideoView change brightness,
 * volume or seek position, and an AtomicInteger locks each drag to one kind of change until it
 * ends. On completion, and on next or previous taps, the stored loop mode picks the following
 * video through the presenter. EventBus events and a broadcast receiver link the page to
 * collection, subtitle and pause requests from elsewhere.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.adapter.SpeedListAdapter;
import tv.danmaku.ijk.media.player.bean.ControlVisibilityData;
import tv.danmaku.ijk.media.player.bean.FloatingVideoData;
import tv.danmaku.ijk.media.player.bean.SpeedData;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.event.DownloadRecordEvent;
import tv.danmaku.ijk.media.player.event.OnSubtitleRefreshEvent;
import tv.danmaku.ijk.media.player.event.PayerEvent;
import tv.danmaku.ijk.media.player.event.PlayCompleteEvent;
import tv.danmaku.ijk.media.player.media.MeasureHelper;
import tv.danmaku.ijk.media.player.service.FloatingService;
import tv.danmaku.ijk.media.player.service.MediaPlayerService;
import tv.danmaku.ijk.media.player.settings.Settings;
import tv.danmaku.ijk.media.player.utils.DialogIjkManage;
import tv.danmaku.ijk.media.player.utils.FirebaseUtil;
import tv.danmaku.ijk.media.player.utils.FloatingUtils;
import tv.danmaku.ijk.media.player.utils.FragmentTagUtil;
import tv.danmaku.ijk.media.player.utils.IntentUtils;
import tv.danmaku.ijk.media.player.utils.PopupIjkUtils;
import tv.danmaku.ijk.media.player.utils.PrefUtils;
import tv.danmaku.ijk.media.player.utils.SubtitlesUtils;
import tv.danmaku.ijk.media.player.view.IjkVideoView;

/**
 * Acts as the gesture listener of its IjkVideoView, as the view that PlayListPresenter calls back
 * when it switches videos or reaches the end of the list, and as the click handler for every
 * toolbar and overlay button.
 */
public class VideoFragment extends Fragment implements IjkVideoView.OnGestureMoveListener, PlayListPresenter.VideoActivityMvpView, View.OnClickListener {

    /**
     * Values held in mAtomicInteger while a drag is under way; 0 means no gesture has claimed the
     * drag yet.
     */
    public static final int VULOME_AJUSTMENT = 2;
    public static final int FASTFORWARD_ADJUSTMENT = 3;
    public static final int BRIGHT_ADJUSTEMNT = 1;
    /**
     * Job id cancelled in onDestroy when playback has not moved to the background service.
     */
    public static final int JOB_ID = 22019;
    /**
     * Request code of the subtitle file picker; onActivityResult handles only this code, while the
     * overlay permission screen is started with 0.
     */
    public final int REQUEST_CODE = 10000;
    /**
     * mIsRoateClick is set once the orientation button is tapped, so unlocking keeps the current
     * orientation instead of handing it back to the sensor. mPaused is set in onPause and cleared
     * in the prepared callback; while it is set, onResume reloads the player and preparePlayer
     * restores currentPosition.
     */
    private boolean mIsRoateClick, mPaused;
    /**
     * isMuteWhenPause records whether the stream was muted when the pause work ran, so onResume
     * can mute it again.
     */
    private boolean isMuteWhenPause, isShare;
    /**
     * Seek target built up during a horizontal swipe, in milliseconds; 0 means the next swipe step
     * starts from the player's current position, and onActionDone resets it.
     */
    private int mDragPosition;
    public VideoFragmentController mMediaController;
    public IjkVideoView mVideoView;
    private String mVideoPath;
    private Uri mVideoUri;
    /**
     * Position in milliseconds used when the player is reloaded. It is filled from saved
     * preferences, the background service, saved instance state, the last pause or a seek swipe.
     */
    private int currentPosition;
    public TextView mBrightnessTv;
    public TextView mSubtitleTv;
    private ScreenReceiver screenReceiver;
    private String TAG = VideoFragment.class.getSimpleName();
    /**
     * Video, page index and page count taken from the fragment arguments in onCreate.
     */
    private VideoFileData videoFileData;
    private int position;
    private int count;
    /**
     * Cached root view, so onCreateView inflates and wires everything only once while the retained
     * instance lives.
     */
    private View view;
    private Dialog dialog;
    /**
     * Set to false in onViewCreated whenever argument data exists. When true, next and previous do
     * nothing, completion only shows the panel, and onPause always pauses instead of going to the
     * background.
     */
    private boolean mIsVideoSourceFromThirdParty;
    private boolean isShowDownloadRecord;
    private static final String BRIGHTNESS_NIGHT_MODE_KEY = "night";
    private static final String KEY_FIRST_SHOW_GESTURE_GUIDE = "gesture";
    public static final String BRIGHTNESS_KEY = "brightness";
    /**
     * Night mode brightness; it is also the default for the saved brightness, and
     * restorePreviousBrightness treats that exact saved value as nothing to restore.
     */
    public static final float NIGHT_MODE_SCREEN_BRIGHTNESS_VALUE = 0.2f;
    /**
     * Window brightness in the range 0 to 1, changed in steps of 0.05 by left-side swipes.
     */
    private float screenBrightness;
    private boolean mIsInFullScreen;
    private boolean mIsNightMode;
    private boolean mMute = false;
    public ImageView mSilenceIv, mFloatingIv;
    public ImageView mNightModeIv;
    public ImageView mOrientationIv;
    public RelativeLayout llVideoPhotoTop;
    public ImageView ivVideoPhotoBack, ivDownload, ivVideoCollection, ivVideoMore, ivVideoDownloadRecord;
    public TextView tvVideoPhotoTitle;
    /**
     * Current speed entry; chosen in onCreateView from the saved speed and applied to the player
     * when it is prepared.
     */
    private SpeedData speedData;
    private ControlVisibilityData controlVisibilityData;
    private int mCurrentPlayIndex;

    private int selectedItem;
    private Dialog speedDialog;
    private boolean mIsFromNotification;
    private int selectedLoopMode;

    /**
     * Serializes onResume, onPause and the posted start in onStartAnotherVideo, so a reload and a
     * pause cannot interleave.
     */
    private final Object mPlayLock = new Object();

    private Settings mSettings;
    private boolean isShowShare = true;

    public IMediaPlayer mediaPlayer;
    /**
     * Holds one of the adjustment constants for the gesture in progress, so a drag that began as
     * brightness cannot turn into volume or seeking.
     */
    private final AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private float mSpeed = 1.0F;
    private int mSpeedItem = 1;

    /**
     * Filled lazily by the first right-side swipe.
     */
    private AudioManager mAudioManager;
    // One listener for request and abandon, so abandoning gives the focus up.
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = focusChange -> {
    };

    /**
     * Reads the music stream's mute state into mMute and the silence icon, then asks for transient
     * audio focus with the shared listener.
     */
    private void initAudio() {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // A volume of 0 counts as muted on its own; isStreamMute is asked only when the volume is
        // above 0.
        mMute = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        boolean muted = mMute;
        if (!muted) {
            muted = mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        }
        mMute = muted;
        // Icon level 1 shows the muted image and level 0 the sound-on image, here and in every
        // other mute update.
        mSilenceIv.setImageLevel(muted ? 1 : 0);

        //焦点变化不做处理
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initMediaController(View view) {
        mMediaController.setSupportActionBar(view);

        // These icons are shown and hidden together with the controller panel; the floating icon
        // joins them only when the visibility data asks for it.
        mMediaController.addShowOnceView(mSilenceIv);
        mMediaController.addShowOnceView(mNightModeIv);
        mMediaController.addShowOnceView(mOrientationIv);
        if (controlVisibilityData != null && controlVisibilityData.isShowFloatingIv()) {
            mMediaController.addShowOnceView(mFloatingIv);
        }

        //全屏点击监听
        mMediaController.setmFullScreenListener(v -> changeRatio());
        //设置下一首
        mMediaController.setEnablePreviousNextBtn(!mIsVideoSourceFromThirdParty);
        // Pauses first and marks the controller as not playing, so the panel shows a stopped state
        // while the presenter loads the next video.
        mMediaController.setmNextListener(v -> {
            if (mIsVideoSourceFromThirdParty)
                return;
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                showControllerPanelOnComplete();
            }

            // Loop mode 2 picks a random video and modes 0, 1, 3 and 4 step through the list in
            // order; any other stored value makes the tap do nothing.
            int loopType = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).getInt("key_loop_item", 0);
            switch (loopType) {
                case 2:
                    getPresenter().doPlayRandomVideo();
                    break;
                case 0:
                case 1:
                case 3:
                case 4:
                    // Passes true here and in loop mode 4 on completion, and false in loop mode 1
                    // on completion.
                    getPresenter().doPlayNextVideo(true, videoFileData.getFilePathSaveInDb());
                    break;
            }
        });
        //上一首
        mMediaController.setmPreviousListener(v -> {
            if (mIsVideoSourceFromThirdParty)
                return;
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                showControllerPanelOnComplete();
            }

            int loopType = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).getInt("key_loop_item", 0);
            switch (loopType) {
                case 2:
                    getPresenter().doPlayRandomVideo();
                    break;
                case 0:
                case 1:
                case 3:
                case 4:
                    getPresenter().doPlayPreviousVideo(videoFileData.getFilePathSaveInDb());
                    break;
            }
        });
        //上锁按钮监听
        mMediaController.setmOnLockButtonListener(v -> {

            //上锁或已手动旋转时保持当前横竖方向，否则跟随传感器
            if (mMediaController.mIsLockButton) {
                // The sensor-landscape and sensor-portrait modes still let the screen flip between
                // the two sides of the chosen orientation.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                if (mIsRoateClick) {

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }

        });
        //倍速
        mMediaController.setmSpeedListener(v -> {
            // The dialog is built in onCreateView; a tap while it is already open does nothing.
            if (speedDialog != null && !speedDialog.isShowing())
                speedDialog.show();
        });

        // Clears any subtitle left from an earlier video before the listener starts feeding text.
        mSubtitleTv.setVisibility(View.GONE);
        mSubtitleTv.setText("");

        // Registered on the SubtitlesUtils singleton; onRefreshTimedText moves to the UI thread
        // before it touches the view, while onHideTimedText works on the view directly.
        SubtitlesUtils.getInstance().addTimelineTextListener(new SubtitlesUtils.OnTimedTextListener() {
            @Override
            public void onHideTimedText() {
                if (mSubtitleTv != null) {
                    mSubtitleTv.setText("");
                    mSubtitleTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefreshTimedText(String text) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        if (mSubtitleTv != null) {
                            // A hidden view is shown again with empty text first, so old text
                            // never flashes before the new cue.
                            if (mSubtitleTv.getVisibility() == View.GONE || mSubtitleTv.getVisibility() == View.INVISIBLE) {
                                mSubtitleTv.setVisibility(View.VISIBLE);
                                mSubtitleTv.setText("");
                            }

                            CharSequence textStr = mSubtitleTv.getText();
                            // The update is skipped only when both the new and the shown text are
                            // empty. For example, new "" against a shown "abc" sets empty HTML and
                            // clears the line.
                            if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(textStr)) {
                                mSubtitleTv.setText(Html.fromHtml(text));
                            }

                        }
                    });
            }
        });
    }

    /**
     * Attaches the controller and every player listener before preparePlayer sets the source, so
     * the prepared and completion callbacks are in place before the player can report them.
     */
    private void initPlayer(Bundle savedInstanceState) {
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(iMediaPlayer -> {

            hideLoadDialog();

            // Clears the pause flag once the reloaded player is ready, so a later onResume does
            // not reload again unless another pause happens.
            if (mPaused) {
                mPaused = false;

            }

            // Shows the controller for 5000 ms after each prepare.
            mMediaController.show(5000);
            // Keeps the prepared player so the speed dialog and preparePlayer can change its
            // speed; the speed dialog ignores taps while this is null.
            mediaPlayer = iMediaPlayer;
            if (speedData != null) {
                mediaPlayer.setSpeed(speedData.getValue());
            }

            // Subtitles start only after prepare, because their timing follows this video view.
            updateSubtitleState(true);

        });
        setOnCompleteListener();
        mVideoView.setOnGestureMoveListener(this);
        preparePlayer();
    }

    /**
     * Clears the stream's mute flag, then counts the stream as muted only if its volume is 0, and
     * updates the icon.
     */
    private void judgeAudioMute() {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mMute = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        mSilenceIv.setImageLevel(mMute ? 1 : 0);
    }

    /**
     * Handles the end of playback: it stops subtitles and posts a PlayCompleteEvent, then acts on
     * the stored loop mode.
     */
    private void setOnCompleteListener() {
        mVideoView.setOnCompletionListener(iMediaPlayer -> {
            updateSubtitleState(false);
            if (mIsVideoSourceFromThirdParty) {
                showControllerPanelOnComplete();
                return;
            }


            hideLoadDialog();
            // Posted before the context check, so listeners hear about completion even when the
            // fragment is detached.
            EventBus.getDefault().post(new PlayCompleteEvent(getActivity()));
            //先判断有没上下文
            if (getContext() == null) {
                return;
            }


            SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
            int loopType = sharedPreferences.getInt("key_loop_item", 0);

            //计时器为5时重置计时器，并按不循环处理
            int timeMode = sharedPreferences.getInt("key_item_timer", 0);
            if (timeMode == 5) {
                sharedPreferences.edit().putInt("key_item_timer", 0).apply();
                loopType = 0;
            }

            switch (loopType) {
                case 0:
                    // Loop mode 0 saves the end position for the presenter's current video, lets
                    // the screen sleep and shows a stopped panel.
                    VideoFileData currentData = PlayListPresenter.getInstance(getContext()).getmVideoFileData();
                    PrefUtils.savePausePositionToPref(getContext(), currentData, mVideoView.getCurrentPosition());
                    mMediaController.setKeepScreenOn(false);
                    showControllerPanelOnComplete();

                    break;
                case 1:
                    // Loop mode 1 moves to the next video with false, while mode 4 below uses
                    // true.
                    getPresenter().doPlayNextVideo(false, videoFileData.getFilePathSaveInDb());
                    break;
                case 2:
                    getPresenter().doPlayRandomVideo();
                    break;
                case 3:
                    // Loop mode 3 loads the presenter's current video again.
                    getPresenter().preparePlayAnotherVideo(getPresenter().getmVideoFileData());
                    break;
                case 4:
                    getPresenter().doPlayNextVideo(true, videoFileData.getFilePathSaveInDb());
                    break;
            }

        });
    }

    /**
     * A position or count of 0 hides the title. A count of 1 with a named video shows the name;
     * otherwise it shows "position/count", for example 3 and 10 give "3/10".
     */
    private void setTitle(int position, int count) {
        if (position == 0 || count == 0) {
            tvVideoPhotoTitle.setVisibility(View.GONE);
        } else {
            if (count == 1 && videoFileData != null && !TextUtils.isEmpty(videoFileData.name)) {
                tvVideoPhotoTitle.setText(videoFileData.name);
            } else
                tvVideoPhotoTitle.setText(position + "/" + count);
            tvVideoPhotoTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the source and starts or holds playback at currentPosition. For the internal playlist
     * the presenter's current video decides the source, and a URI always wins over a path.
     */
    private void preparePlayer() {

        if (!mIsVideoSourceFromThirdParty) {
            //内部播放列表
            VideoFileData videoFileData = getPresenter().getmVideoFileData();
            if (videoFileData != null) {
                mVideoPath = videoFileData.path;
                mVideoUri = videoFileData.uri;
            } else {
                mVideoPath = null;
            }
        }

        //uri有效时优先使用uri
        if (mVideoUri != null) {
            mVideoView.setVideoURI(mVideoUri);
        } else {
            if (mVideoPath == null) {
                // With neither a URI nor a path, the user sees a toast and nothing is loaded.
                Toast.makeText(getContext(), R.string.parse_file_path_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mVideoView.setVideoPath(mVideoPath);
        }
        // Coming back from a pause: if the player still runs, its live position replaces the saved
        // one; then it seeks there and plays or stays paused to match the controller's state.
        if (mPaused) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                currentPosition = mVideoView.getCurrentPosition();
            }
            mVideoView.seekTo(currentPosition);
            if (mMediaController.mIsPlaying) {
                mVideoView.start();
                mVideoView.setRender(2);
            } else {
                mVideoView.pause();
            }
        } else {
            // On a fresh load a nonzero position is moved 100 ms forward before seeking; for
            // example 42000 becomes 42100 and is written back to the field. A position of 0 plays
            // from the start.
            if (currentPosition != 0) {
                currentPosition += 100;
                mVideoView.seekTo(currentPosition);
            }
            if (mMediaController.mIsPlaying) {
                mVideoView.start();
                mVideoView.setRender(2);
            } else {
                mVideoView.pause();
            }

        }
        // The speed is set again here only when an earlier prepare left a player; the first time,
        // the prepared callback applies it.
        if (speedData != null && mediaPlayer != null) {
            mediaPlayer.setSpeed(speedData.getValue());
        }
    }

    /**
     * Marks the controller as not playing so its button shows play, then shows the panel; it does
     * nothing before the controller view exists.
     */
    private void showControllerPanelOnComplete() {
        if (mMediaController != null) {
            mMediaController.mIsPlaying = false;
            mMediaController.show();
        }
    }

    /**
     * Shows the gesture guide dialog once per install. The flag is written before the dialog
     * appears, so it never shows again however it is closed, and a tap anywhere on the guide
     * closes it.
     */
    private void showGestureGuide() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean(KEY_FIRST_SHOW_GESTURE_GUIDE, true);
        if (isFirst) {
            sharedPreferences.edit().putBoolean(KEY_FIRST_SHOW_GESTURE_GUIDE, false).apply();
            View view = View.inflate(getContext(), R.layout.dialog_gesture_guide_layout, null);
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyGuideDlg)
                    .setView(view)
                    .show();
            view.setOnClickListener(v -> dialog.dismiss());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void startRotate() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsInFullScreen = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            FirebaseUtil.INSTANCE.addProbe("播放器切换至横屏", "播放器切换至横屏");
        } else {
            mIsInFullScreen = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            FirebaseUtil.INSTANCE.addProbe("播放器切换至竖屏", "播放器切换至竖屏");
        }
    }

    /**
     * 切换屏幕的长宽比
     */
    private void changeRatio() {
        // Steps the video view to its next aspect ratio mode, then shows the label from
        // MeasureHelper in a toast and records it as a probe.
        int aspectRatio = mVideoView.toggleAspectRatio();
        String text = MeasureHelper.getAspectRatioText(getActivity(), aspectRatio);
        FirebaseUtil.INSTANCE.addProbe("播放器切换比例至" + text, "播放器切换比例至" + text);
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the presenter singleton for the current context on every call, so it needs the
     * fragment to be attached.
     */
    private PlayListPresenter getPresenter() {
        return PlayListPresenter.getInstance(getContext());
    }

    /**
     * Registers the screen and custom pause receiver on the application context, so onDestroy must
     * unregister it from that same context.
     */
    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // 添加自定义广播
        filter.addAction(getContext().getPackageName() + ".PAUSE");
        // A second call after registration returns here and builds no new receiver.
        if (screenReceiver != null) return;
        screenReceiver = new ScreenReceiver();
        // From API 33 the receiver is marked not exported, so other apps cannot send the custom
        // pause action, while system screen broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) getContext().getApplicationContext().registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else getContext().getApplicationContext().registerReceiver(screenReceiver, filter);

    }

    /**
     * Applies the saved brightness to the window. Night mode forces 0.2, and a saved value other
     * than 0.2 is applied as it is. A saved 0.2 with night mode off returns early and keeps the
     * system brightness, which covers the value that saveBrightness stores when night mode is
     * turned on.
     */
    private void restorePreviousBrightness() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        screenBrightness = sharedPreferences.getFloat(BRIGHTNESS_KEY, 0.2f);
        mIsNightMode = sharedPreferences.getBoolean(BRIGHTNESS_NIGHT_MODE_KEY, false);

        // The night icon uses level 0 for night mode on and level 1 for off.
        mNightModeIv.setImageLevel(mIsNightMode ? 0 : 1);
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (mIsNightMode) {
            layoutParams.screenBrightness = NIGHT_MODE_SCREEN_BRIGHTNESS_VALUE;
        } else if (screenBrightness != NIGHT_MODE_SCREEN_BRIGHTNESS_VALUE) {
            layoutParams.screenBrightness = screenBrightness;
        } else return;

        window.setAttributes(layoutParams);

    }


    /**
     * Sets currentPosition from the position saved under the video's database path, if one exists.
     */
    private void resumeVideoPlayCurrentPosition(VideoFileData videoFileData) {
        if (!TextUtils.isEmpty(videoFileData.getFilePathSaveInDb())) {
            SharedPreferences pref = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
            // Positions are stored as longs keyed by the path and cast to int here; -1 means no
            // position was saved.
            int resumePosition = (int) pref.getLong(videoFileData.getFilePathSaveInDb(), -1);
            if (resumePosition != -1) {
                currentPosition = resumePosition;
            }
        }
    }

    /**
     * Toggles night mode. On, the window gets 0.2; off, the override is removed and the system
     * brightness returns. screenBrightness is reset to 0.2 either way, so the next brightness
     * swipe starts from 0.2.
     */
    private void saveBrightness() {
        mIsNightMode = !mIsNightMode;
        mNightModeIv.setImageLevel(mIsNightMode ? 0 : 1);
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        screenBrightness = NIGHT_MODE_SCREEN_BRIGHTNESS_VALUE;
        layoutParams.screenBrightness = mIsNightMode ? NIGHT_MODE_SCREEN_BRIGHTNESS_VALUE : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParams);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        if (mIsNightMode) {
            //若开启夜间模式，记录夜间模式值
            sharedPreferences.edit().putFloat(BRIGHTNESS_KEY, layoutParams.screenBrightness).apply();
        }
        //无论开启还是关闭夜间模式，均记录开启状态
        sharedPreferences.edit().putBoolean(BRIGHTNESS_NIGHT_MODE_KEY, mIsNightMode).apply();
    }

    /**
     * Flips mMute and applies it to the music stream; it does nothing while the fragment has no
     * context.
     */
    private void setMuteOrNot() {
        if (getContext() != null) {
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mMute = !mMute;
            mSilenceIv.setImageLevel(mMute ? 1 : 0);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mMute);
        }
    }

    /**
     * Three-argument factory: it leaves the download record flag false and the control visibility
     * data null, which hides the download record and floating buttons.
     */
    public static VideoFragment getInstance(VideoFileData videoFileData, int position, int count) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_video_photo_data", videoFileData);
        bundle.putInt("intent_video_photo_position", position);
        bundle.putInt("intent_video_photo_count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full factory; both factories use the same argument keys that onCreate reads.
     */
    public static VideoFragment getInstance(VideoFileData videoFileData, int position, int count, Boolean isShowDownloadRecord, ControlVisibilityData controlVisibilityData) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_video_photo_data", videoFileData);
        bundle.putInt("intent_video_photo_position", position);
        bundle.putInt("intent_video_photo_count", count);
        bundle.putBoolean("is_Show_Download_Record", isShowDownloadRecord);
        bundle.putParcelable("intent_control_visibility_data", controlVisibilityData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        setRetainInstance(true);
        if (bundle != null) {

            videoFileData = bundle.getParcelable("intent_video_photo_data");
            position = bundle.getInt("intent_video_photo_position", 0);
            count = bundle.getInt("intent_video_photo_count", 0);
            isShowDownloadRecord = bundle.getBoolean("is_Show_Download_Record", false);
            controlVisibilityData = bundle.getParcelable("intent_control_visibility_data");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video_photo, container, false);
            mVideoView = view.findViewById(R.id.video_view);
            llVideoPhotoTop = view.findViewById(R.id.llVideoPhotoTop);
            ivVideoPhotoBack = view.findViewById(R.id.ivVideoPhotoBack);
            tvVideoPhotoTitle = view.findViewById(R.id.tvVideoPhotoTitle);
            ivDownload = view.findViewById(R.id.ivDownload);
            ivVideoMore = view.findViewById(R.id.ivVideoMore);
            ivVideoCollection = view.findViewById(R.id.ivVideoCollection);
            ivVideoDownloadRecord = view.findViewById(R.id.ivVideoDownloadRecord);
            mBrightnessTv = view.findViewById(R.id.brightnessTv);
            mSubtitleTv = view.findViewById(R.id.subtitleTv);
            mMediaController = view.findViewById(R.id.videoController);
            mSilenceIv = view.findViewById(R.id.silenceIv);
            mSilenceIv.setOnClickListener(this);
            ivVideoPhotoBack.setOnClickListener(this);
            mNightModeIv = view.findViewById(R.id.nightModeIv);
            mNightModeIv.setOnClickListener(this);
            mOrientationIv = view.findViewById(R.id.orientationIv);
            mOrientationIv.setOnClickListener(this);
            mFloatingIv = view.findViewById(R.id.floatingIv);
            // controlVisibilityData is set only by the five-argument getInstance; the
            // three-argument one leaves it null, which hides the floating button.
            if (controlVisibilityData != null && controlVisibilityData.isShowFloatingIv()) {
                mFloatingIv.setVisibility(View.VISIBLE);
            } else {
                mFloatingIv.setVisibility(View.INVISIBLE);
            }
            mFloatingIv.setOnClickListener(this);
            if (!videoFileData.canDownload) {
                ivDownload.setVisibility(View.GONE);
            } else {
                ivDownload.setOnClickListener(this);
            }
            ivVideoMore.setOnClickListener(this);
            ivVideoCollection.setOnClickListener(this);
            ivVideoDownloadRecord.setOnClickListener(this);
            if (isShowDownloadRecord) {
                ivVideoDownloadRecord.setVisibility(View.VISIBLE);
            } else {
                ivVideoDownloadRecord.setVisibility(View.GONE);
            }
            // The loading dialog stays up until the prepared callback hides it.
            showLoadDialog();

            speedDialog = new Dialog(getContext(), R.style.SpeedDialog);
            speedDialog.setContentView(R.layout.dialog_speed);
            WindowManager.LayoutParams layoutParams = speedDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            speedDialog.getWindow().setAttributes(layoutParams);
            RecyclerView rvSpeed = speedDialog.findViewById(R.id.rvSpeed);
            float speedFromPref = PrefUtils.getPlayerSpeed(getContext());
            ArrayList<SpeedData> speedList = new ArrayList<>();
            // The saved speed must exactly equal one of these four values for speedData to be set
            // before its name is read below.
            float[] speedValueArray = new float[]{0.5F, 1.0F, 1.5F, 2.0F};
            for (float speedValue : speedValueArray) {
                // A label is built from the float, for example 1.5 becomes "1.5X".
                SpeedData tempSpeedData = new SpeedData(speedValue, Float.toString(speedValue) + "X");
                if (speedFromPref == speedValue) {
                    //如果和首选项的相同，则启动时默认使用这一倍速
                    speedData = tempSpeedData;
                }
                speedList.add(tempSpeedData);
            }
            //设置TextView默认值
            mMediaController.mSpeedTv.setText(speedData.getName());
            SpeedListAdapter speedListAdapter = new SpeedListAdapter(speedList, speedData.getValue());
            // Taps are ignored until a player has been prepared. A chosen speed is applied, saved
            // and shown on the controller, and the dialog closes after 500 ms so the selection
            // stays visible briefly.
            speedListAdapter.setMyItemClick((pos, v) -> {
                if (mediaPlayer != null) {
                    speedData = speedList.get(pos);
                    mediaPlayer.setSpeed(speedData.getValue());
                    FirebaseUtil.INSTANCE.addProbe("播放器播放速度调整为" + speedData.getValue() + "倍", "播放器播放速度调整为" + speedData.getValue() + "倍");
                    PrefUtils.savePlayerSpeed(getContext(), speedData.getValue());
                    mMediaController.mSpeedTv.setText(speedData.getName());
                    //稍后关闭倍速弹窗
                    new Handler(Looper.getMainLooper())
                            .postDelayed(() ->
                                    speedDialog.dismiss(), 500);
                }
            });
            rvSpeed.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvSpeed.setAdapter(speedListAdapter);
        }

        return view;
    }

    /**
     * Uses FragmentTagUtil's tag for the video and falls back to the class's simple name when it
     * returns an empty string.
     */
    public String getFragmentTag() {
        String str = FragmentTagUtil.INSTANCE.getFragmentTag(videoFileData);
        if (TextUtils.isEmpty(str))
            str = TAG;
        return str;
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards; showing it twice has no
     * effect.
     */
    public void showLoadDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.video_loading_dialog_style);
            dialog.setContentView(R.layout.dialog_video_loading);
            TextView loadingTv = dialog.findViewById(R.id.tv_loading_des);
            loadingTv.setText(R.string.loading);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses only while the activity is neither finishing nor destroyed, and only when the
     * dialog is showing.
     */
    public void hideLoadDialog() {
        if (getActivity() != null) {
            if (dialog != null && dialog.isShowing() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Starts timed subtitles only when resuming with subtitles switched on in the preferences; any
     * other call stops them.
     */
    private void updateSubtitleState(boolean isResume) {
        if (isResume && PrefUtils.isSubtitleOpen(getContext())) {
            SubtitlesUtils.getInstance().startTimeTextSubtitle(getContext(), videoFileData.getFilePathSaveInDb(), mVideoView);
        } else {
            SubtitlesUtils.getInstance().stopTimedTextSubtitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (mPlayLock) {
            MediaPlayerService.intentToStop(getContext());
            initAudio();

            // A notification-driven resume only clears its flag here; the reload runs either way.
            boolean ignore = mIsFromNotification;

            if (mPaused) {
                if (ignore) {
                    mIsFromNotification = false;
                }
                preparePlayer();

                if (isMuteWhenPause) {
                    setMuteOrNot();
                }
            }
            updateSubtitleState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        synchronized (mPlayLock) {

            mPaused = true;
            int currentPosition = mVideoView.getCurrentPosition();
            // The field is updated only for a positive reading, so a 0 from a player that has not
            // started keeps the last real position.
            if (currentPosition > 0) {
                this.currentPosition = currentPosition;
            }
            if (!mIsVideoSourceFromThirdParty) {
                VideoFileData videoFileData = PlayListPresenter.getInstance(getContext()).getmVideoFileData();
                //保存当前播放位置
                PrefUtils.savePausePositionToPref(getContext(), videoFileData, currentPosition);
            }

            boolean backgroundEnable = mSettings.getEnableBackgroundPlay();

            // Pauses whenever background play is off or the source is from a third party; only
            // internal videos with background play on go to the service.
            if ((isShare && !backgroundEnable) || !backgroundEnable || mIsVideoSourceFromThirdParty) {

                doPausePlayerWork();


            } else { //后台播放事件
                enterBackground();
            }

            updateSubtitleState(false);
        }
    }

    /**
     * Hands playback to MediaPlayerService. A third-party video passes its name, path and a flag
     * in the extras; an internal one with no presenter index passes its index in the play list.
     * The background flag is set before the service starts, and the view's enterBackground runs on
     * a new thread.
     */
    private void enterBackground() {
        Intent intent = new Intent(getContext(), MediaPlayerService.class);
        //若为第三方视频则异化数据
        if (mIsVideoSourceFromThirdParty) {
            String fileName = parseVideoName(mVideoPath);
            Bundle bundle = new Bundle();
            bundle.putString(".name", fileName);
            bundle.putString(".videoPath", mVideoPath);
            bundle.putBoolean(".third", true);
            intent.putExtras(bundle);
        } else if (getPresenter().getmCurrentPlayIndex() == -1) {

            //传递专辑位置到Service
            mCurrentPlayIndex = PlayListPresenter.getPlayList().indexOf(getPresenter().getmVideoFileData());
            intent.putExtra(getContext().getPackageName() + ".positionInAlbum", mCurrentPlayIndex);
        }
        MediaPlayerService.sAtomicBooleanIsInBackground.set(true);
        getContext().startService(intent);
        try {
            new Thread(() -> mVideoView.enterBackground()).start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the last path segment, URL-decoded as UTF-8; an empty path gives the app name. For
     * example "/a/b/My%20Clip.mp4" gives "My Clip.mp4"; if decoding throws, the undecoded segment
     * is kept.
     */
    private String parseVideoName(String path) {
        if (TextUtils.isEmpty(path)) {
            return getString(R.string.app_name);
        }
        try {
            int lastIndexOf = path.lastIndexOf(File.separator);
            if (lastIndexOf != -1) {
                path = path.substring(lastIndexOf + 1);
            }
            path = URLDecoder.decode(path, "utf-8");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return path;
    }

    /**
     * Pauses, and 500 ms later lifts a mute while recording it for onResume. Audio focus is given
     * up through the same listener it was requested with.
     */
    private void doPausePlayerWork() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.postDelayed(() -> {
            //暂停时若为静音，先解除静音并记录，恢复时再静音
            if (mMute) {
                isMuteWhenPause = true;
                setMuteOrNot();
            } else {
                isMuteWhenPause = false;
            }
        }, 500);

        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isShare) {
            if (!mSettings.getEnableBackgroundPlay()) {
                isShare = false;
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mSettings.getEnableBackgroundPlay()) {
            new Thread(() -> {
                try {
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                    }
                    if (mVideoView != null) {
                        mVideoView.release(true);
                    }
                    if (mVideoView != null) {
                        mVideoView.stopBackgroundPlay();
                    }
                    IjkMediaPlayer.native_profileEnd();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }).start();
        }
        getContext().getApplicationContext().unregisterReceiver(screenReceiver);
        // Only when playback did not move to the service are the timer job cancelled and the timer
        // mode reset to 0.
        if (!MediaPlayerService.sAtomicBooleanIsInBackground.get()) {
            ((JobScheduler) getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
            getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putInt("key_item_timer", 0).apply();
        }
        updateSubtitleState(false);
        SubtitlesUtils.getInstance().releaseDownloadSubtitleResource();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartAnotherVideo(VideoFileData curVideoInfo) {

        if (mIsVideoSourceFromThirdParty)
            return;
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        mVideoView.invalidate();

        mVideoPath = curVideoInfo.getFilePathSaveInDb();
        mVideoUri = curVideoInfo.uri;
        videoFileData = curVideoInfo;

        try {
            mVideoView.post(() -> {
                synchronized (mPlayLock) {
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    mVideoView.setRender(2);
                    mMediaController.mIsPlaying = true;
                    mMediaController.show();
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }


        // Toolbar rules match onViewCreated: http links hide more and collection, paths in a
        // "safe" folder hide download and collection, and local files show more and post tag 10001
        // with their path.
        if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.startsWith("http")) {
            if (curVideoInfo.canDownload) {
                ivDownload.setVisibility(View.VISIBLE);
            } else {
                ivDownload.setVisibility(View.GONE);
            }
            isShowShare = false;
            ivVideoMore.setVisibility(View.GONE);
            //链接不显示收藏
            ivVideoCollection.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.contains(File.separator + "safe")) {
            ivDownload.setVisibility(View.GONE);
            isShowShare = false;
            ivVideoMore.setVisibility(View.VISIBLE);
            //隐藏即可
            ivVideoCollection.setVisibility(View.GONE);
        } else {
            ivDownload.setVisibility(View.GONE);
            isShowShare = true;
            ivVideoMore.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", curVideoInfo.getFilePathSaveInDb());
            EventBus.getDefault().post(new PayerEvent(10001, bundle));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //后台返回时进度以service中为准
        if (MediaPlayerService.getMediaPlayer() != null) {
            currentPosition = (int) MediaPlayerService.getMediaPlayer().getCurrentPosition();
            mMediaController.mIsPlaying = MediaPlayerService.getMediaPlayer().isPlaying();
        }
        // The service's player reference is cleared only after its position has been read.
        new Thread(() -> MediaPlayerService.setMediaPlayer(null)).start();

        // The controller is shown for 5000 ms only when it is not already showing.
        if (!mMediaController.isShowing())
            mMediaController.show(5000);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("seek")) {
            currentPosition = savedInstanceState.getInt("seek");
            mMediaController.mIsPlaying = savedInstanceState.getBoolean("isPlay", true);
            mVideoView.seekTo(currentPosition);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("though_play", true).apply();
        mSettings = new Settings(getContext());
        getPresenter().setMvpView(this);
        restorePreviousBrightness();
        if (videoFileData != null) {
            mIsVideoSourceFromThirdParty = false;
            mVideoPath = videoFileData.path;
            mVideoUri = videoFileData.uri;
            if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.startsWith("http")) {
                if (videoFileData.canDownload) {
                    ivDownload.setVisibility(View.VISIBLE);
                }
                isShowShare = false;
                ivVideoMore.setVisibility(View.GONE);
                ivVideoCollection.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.contains(File.separator + "safe")) {
                ivDownload.setVisibility(View.GONE);
                isShowShare = false;
                ivVideoMore.setVisibility(View.VISIBLE);
                //隐藏即可
                ivVideoCollection.setVisibility(View.GONE);
            } else {
                ivDownload.setVisibility(View.GONE);
                isShowShare = true;
                ivVideoMore.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", videoFileData.getFilePathSaveInDb());
                EventBus.getDefault().post(new PayerEvent(10001, bundle));
            }


            setTitle(position, count);
            // -1 means no saved position for this path.
            int playPosition = -1;
            if (!TextUtils.isEmpty(videoFileData.getFilePathSaveInDb())) {
                SharedPreferences pref = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
                playPosition = (int) pref.getLong(videoFileData.getFilePathSaveInDb(), -1);
            }

            SharedPreferences pre = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
            pre.getString("playing_video_id_string", "");
            // A resume from a notification keeps currentPosition as it is. Otherwise a saved
            // position is used, but the running service player's position wins when the presenter
            // already has a video, and no saved position means 0.
            if (!mIsFromNotification) {
                if (playPosition != -1) {
                    //如果service处于运行状态就从service里直接获取进度
                    if (MediaPlayerService.getMediaPlayer() != null && getPresenter().getmVideoFileData() != null) {
                        currentPosition = (int) MediaPlayerService.getMediaPlayer().getCurrentPosition();
                    } else {
                        currentPosition = playPosition;
                    }
                } else {
                    currentPosition = 0;
                }
            }
            // Must come before initPlayer, since preparePlayer reads the path and URI back from
            // the presenter.
            getPresenter().setmVideoFileData(videoFileData);
        }
        // Registers the subtitle listener and wires the controller before the player is prepared,
        // so the first subtitle cues reach the view.
        initMediaController(llVideoPhotoTop);
        initPlayer(savedInstanceState);
        registerReceiver();
        showGestureGuide();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayerEvent event) {
        if (event.getTag() == 10002) {
            Bundle bundle = event.getBundle();
            boolean isCollect = bundle.getBoolean("isVideoCollect");
            String videoPath = bundle.getString("videoPath");
            if (videoPath.equals(videoFileData.getFilePathSaveInDb())) {
                ivVideoCollection.setVisibility(View.VISIBLE);
                ivVideoCollection.setSelected(isCollect);
            }

        }
    }

    @Override
    public void onSetTitle(String title) {
        if (count == 1) {
            tvVideoPhotoTitle.setText(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSubtitleRefreshEvent event) {
        updateSubtitleState(event.isShow());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mIsInFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActionDown() {
    }

    @Override
    public void onActionDone() {
        if (mAtomicInteger.get() == FASTFORWARD_ADJUSTMENT) {
            mVideoView.seekTo(currentPosition);
            //播放
            if (mMediaController.mIsPlaying) {
                mVideoView.start();
            }
            mDragPosition = 0;
            mMediaController.show(5000);
        } else if (mAtomicInteger.get() == BRIGHT_ADJUSTEMNT) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
            //保存用户需要的亮度状态，
            sharedPreferences.edit().putFloat(BRIGHTNESS_KEY, screenBrightness).apply();
            //保存非夜间模式关闭状态(用于初始化时判定)
            sharedPreferences.edit().putBoolean(BRIGHTNESS_NIGHT_MODE_KEY, false).apply();
            mBrightnessTv.setVisibility(View.INVISIBLE);
        } else if (mAtomicInteger.get() == VULOME_AJUSTMENT) {
        }
        if (mAtomicInteger.get() > 0) {
            mAtomicInteger.set(0);
        }
    }

    @Override
    public void onLeftSwipeUpOrDown(boolean isIncrement) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (mBrightnessTv.getVisibility() == View.INVISIBLE) {
            int brightness = (int) (layoutParams.screenBrightness * 100);
            StringBuilder builder = new StringBuilder(80).append(getString(R.string.brightness_hint)).append(brightness).append("%");
            mBrightnessTv.setText(builder.toString());
            mBrightnessTv.setVisibility(View.VISIBLE);
        }
        // Another gesture already owns this drag, so brightness steps are ignored until
        // onActionDone.
        if (mAtomicInteger.get() > 0 && mAtomicInteger.get() != BRIGHT_ADJUSTEMNT)
            return;
        if (mAtomicInteger.get() == 0) {
            mAtomicInteger.set(BRIGHT_ADJUSTEMNT);
        }
        //退出夜间模式
        if (mIsNightMode) {
            mIsNightMode = false;
            mNightModeIv.setImageLevel(1);

        }
        if (isIncrement) {
            screenBrightness += 0.05f;
            if (screenBrightness > 1.0f)
                screenBrightness = 1.0f;
        } else {
            screenBrightness -= 0.05f;
            if (screenBrightness < 0f)
                screenBrightness = 0f;
        }
        layoutParams.screenBrightness = screenBrightness;
        window.setAttributes(layoutParams);
        int brightness = (int) (screenBrightness * 100);
        StringBuilder builder = new StringBuilder(80).append(getString(R.string.brightness_hint)).append(brightness).append("%");
        mBrightnessTv.setText(builder.toString());
    }

    @Override
    public void onRightSwipeUpOrDown(boolean isIncrement) {
        // Ignored while a brightness or seek drag owns the gesture.
        if (mAtomicInteger.get() > 0 && mAtomicInteger.get() != VULOME_AJUSTMENT)
            return;
        if (mAtomicInteger.get() == 0) {
            mAtomicInteger.set(VULOME_AJUSTMENT);
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager == null)
                return;
        }
        //若为静音状态则解除静音
        if (mMute) {
            mMute = false;
            mSilenceIv.setImageLevel(0);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        if (isIncrement) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

        }

    }

    @Override
    public void onSwipeLeftOrRight(boolean isLeft, float velocityX) {
        if (!mMediaController.isShowing()) {
            mMediaController.show();
        }
        if (mAtomicInteger.get() > 0 && mAtomicInteger.get() != FASTFORWARD_ADJUSTMENT) {
            return;
        }
        if (mAtomicInteger.get() == 0) {
            mAtomicInteger.set(FASTFORWARD_ADJUSTMENT);
        }

        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        final int duration = mVideoView.getDuration();
        if (mDragPosition == 0) {
            mDragPosition = mVideoView.getCurrentPosition();
        }

        //当滑动速度越快，步长越大
        velocityX = Math.abs(velocityX);
        int index = 1000;
        if (velocityX > 300) {
            index = 4000;
        } else if (velocityX >= 200) {
            index = 3000;
        } else if (velocityX >= 100) {
            index = 2000;
        }
        if (!isLeft) {
            mDragPosition += index;
            if (mDragPosition > duration)
                mDragPosition = duration;

        } else {

            mDragPosition -= index;
            if (mDragPosition < 0)
                mDragPosition = 0;
        }
        currentPosition = mDragPosition;
        // Seeks and updates the time text and progress bar on the controller's queue. Progress is
        // in thousandths, for example 13000 of 60000 gives 216, and 0 when the duration is
        // unknown.
        mMediaController.post(() -> {
            try {
                mVideoView.seekTo(currentPosition);
                mMediaController.mCurrentTime.setText(mMediaController.stringForTime(currentPosition));
                int pos = duration != 0 ? (int) (mDragPosition * 1000L / duration) : 0;
                mMediaController.mProgress.setProgress(pos);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public void onPlayListEnd() {
        showControllerPanelOnComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.silenceIv) {
            setMuteOrNot();
            Toast.makeText(getContext(), mMute ? R.string.sound_off : R.string.sound_on, Toast.LENGTH_SHORT).show();
            if (mMute) {
                FirebaseUtil.INSTANCE.addProbe("播放器关闭声音", "播放器关闭声音");
            } else {
                FirebaseUtil.INSTANCE.addProbe("播放器打开声音", "播放器打开声音");
            }
        } else if (id == R.id.nightModeIv) {
            saveBrightness();
            Toast.makeText(getContext(), mIsNightMode ? R.string.night_mode : R.string.normal_mode, Toast.LENGTH_SHORT).show();
            FirebaseUtil.INSTANCE.addProbe("播放器点击调节亮度", "播放器点击调节亮度");
        } else if (id == R.id.orientationIv) {
            mIsRoateClick = true;
            startRotate();
        } else if (id == R.id.ivVideoPhotoBack) {
            if (getActivity() != null)
                getActivity().finish();
        } else if (id == R.id.ivDownload) {
            // The host activity must be a VideoPhotoActivity for the download tap.
            if (getActivity() != null)
                ((VideoPhotoActivity) getActivity()).download();
        } else if (id == R.id.ivVideoMore) {
            FirebaseUtil.INSTANCE.addProbe("播放器点击更多", "播放器点击更多");
            if (getActivity() != null) {
                PopupIjkUtils.INSTANCE.showVideoPlayerMore(getActivity(), ivVideoMore, isShowShare, controlVisibilityData, new PopupIjkUtils.OnPopupPlayerClickListener() {
                    @Override
                    public void onShareClickListener() {
                        FirebaseUtil.INSTANCE.addProbe("播放器点击分享", "播放器点击分享");
                        // Shares through the content URI when one exists, otherwise through the
                        // file path.
                        if (mVideoUri!=null){
                            IntentUtils.shareFile(getActivity(), mVideoUri, "video/*","share");
                        }else
                        IntentUtils.shareVideo(getActivity(), mVideoPath, "share");
                    }

                    @Override
                    public void onSubtitleListener() {
                        FirebaseUtil.INSTANCE.addProbe("播放器点击字幕", "播放器点击字幕");
                        FirebaseUtil.INSTANCE.addProbe("视频播放页点击subtitle", "视频播放页点击subtitle01");
                        boolean isCollect = ivVideoCollection.isSelected();
                        Bundle bundle = new Bundle();
                        // Posts tag 10006 with an empty bundle before the subtitle dialog opens.
                        EventBus.getDefault().post(new PayerEvent(10006, bundle));

                        DialogIjkManage.INSTANCE.showSubtitleDialog(getContext(), new DialogIjkManage.OnDialogSubtitleClickListener() {
                            @Override
                            public void onLocalSubtitleClickListener() {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");
                                // Lets the user pick any openable file; the result comes back to
                                // onActivityResult under REQUEST_CODE.
                                startActivityForResult(intent, REQUEST_CODE);
                            }

                            @Override
                            public void onLoadSubtitleClickListener() {
                                DialogIjkManage.INSTANCE.showSubtitleLoadDialog(getContext(), videoFileData);
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.ivVideoDownloadRecord) {
            if (getActivity() != null) {
                EventBus.getDefault().post(new DownloadRecordEvent());
            }
        } else if (id == R.id.ivVideoCollection) {
            // Posts tag 10003 asking for the opposite of the icon's current state; the icon itself
            // changes only when onEvent receives tag 10002.
            boolean isSelected = ivVideoCollection.isSelected();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", videoFileData.getFilePathSaveInDb());
            bundle.putBoolean("setCollect", !isSelected);
            EventBus.getDefault().post(new PayerEvent(10003, bundle));
        } else if (id == R.id.floatingIv) {
            // Tag 10005 is posted before the permission check and 10008 after it, on both
            // branches.
            EventBus.getDefault().post(new PayerEvent(10005, null));
            FirebaseUtil.INSTANCE.addProbe("播放器点击浮窗播放", "播放器点击浮窗播放");
            if (getActivity() != null) {
                // Without overlay permission the system settings page for this package opens and
                // playback stays here. With it, the video and its current position go to
                // FloatingService and the activity finishes.
                if (!FloatingUtils.canDrawOverlays(getActivity())) {
                    Intent intent2 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent2, 0);
                } else {
                    FloatingVideoData floatingVideoData = new FloatingVideoData();
                    floatingVideoData.setVideoPath(videoFileData.getFilePathSaveInDb());
                    floatingVideoData.setType(videoFileData.type);
                    floatingVideoData.setCurPos(mVideoView.getCurrentPosition());
                    floatingVideoData.setAlbum(videoFileData.album);
                    floatingVideoData.setName(videoFileData.name);
                    floatingVideoData.setCanDownload(videoFileData.canDownload);

                    FloatingService.startService(getActivity(), floatingVideoData);
                    getActivity().finish();
                }
                EventBus.getDefault().post(new PayerEvent(10008, null));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                PrefUtils.setSubtitlePath(getContext(), videoFileData.getFilePathSaveInDb(), "");
                PrefUtils.saveSubtitleOpenState(getContext(), true);
                SubtitlesUtils.getInstance().addSubtitleFromLocal(videoFileData.getFilePathSaveInDb(), uri);
                updateSubtitleState(true);
            }
        }
    }

    /**
     * Inner receiver, so it reaches the fragment's video view and controller directly. Only the
     * custom pause action has an effect; screen on, screen off and unlock are received but
     * ignored.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;
            // Built from the receiving context's package, which matches the action used at
            // registration because both come from the same application.
            String action = context.getPackageName() + ".PAUSE";

            String intentAction = intent.getAction();
            if (intentAction == null) {
                return;
            }
            if (action.equals(intentAction)) {
                //后台播放时不暂停视频
                if (!MediaPlayerService.sAtomicBooleanIsInBackground.get()) {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.pause();
                        //保存当前播放位置
                        long pausePosition = mVideoView.getCurrentPosition();
                        VideoFileData videoFileData = PlayListPresenter.getInstance(mVideoView.getContext()).getmVideoFileData();
                        PrefUtils.savePausePositionToPref(mVideoView.getContext(), videoFileData, pausePosition);
                        mMediaController.setKeepScreenOn(false);
                        showControllerPanelOnComplete();
                    }
                }
                return;
            }

            switch (intentAction) {
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    break;
                // 用户解锁屏幕后触发
                case Intent.ACTION_USER_PRESENT:
                    break;
            }
        }
    }
}
