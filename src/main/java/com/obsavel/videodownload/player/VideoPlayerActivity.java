/*
 * Plays one video full screen in an IjkVideoView. The source is either the shared playlist
 * presenter's current item, a file or content path opened by another app, or a stream URI shared
 * to the app. onCreate resolves the source and a start position, taken from the running
 * MediaPlayerService, a pause position saved in preferences, or zero. It then wires the controller
 * and gesture callbacks and calls loadVideo, which onResume and the presenter callbacks also call.
 * Swipes change volume, window brightness or a pending seek, and gestureState keeps one gesture
 * kind active until onActionDone commits it. On pause the view either pauses or hands playback to
 * MediaPlayerService, depending on the background-play setting, and onResume stops that service
 * and reloads at savedPosition.
 */
package com.obsavel.videodownload.player;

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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.media2.MediaUriHelper;

import playback.ActivityRunnable;
import playback.AudioFocusRequests;
import playback.ControllerActionListener;
import app.startup.DialogDismissListener;
import playback.PlayerCallbacks;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.PlayListPresenter;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.service.MediaPlayerService;
import tv.danmaku.ijk.media.player.settings.Settings;
import tv.danmaku.ijk.media.player.utils.PrefUtils;
import tv.danmaku.ijk.media.player.utils.Utils;
import tv.danmaku.ijk.media.player.view.IjkVideoView;

public class VideoPlayerActivity extends AppCompatActivity implements IjkVideoView.OnGestureMoveListener, PlayListPresenter.VideoActivityMvpView, View.OnClickListener {

    public static final int ZERO = 0;

    /**
     * nightMode mirrors the "night" preference. fromNotification comes from an intent extra and is
     * cleared in onResume once the video has been reloaded.
     */
    public boolean nightMode, fromNotification;

    /**
     * Window brightness from 0 to 1, changed in steps of 0.05 by left swipes and stored under
     * "brightness". The default of 0.2 is also the value night mode uses.
     */
    public float brightness;

    /**
     * Mirrors whether STREAM_MUSIC is muted or at zero volume; silenceIcon shows level 1 when
     * muted and level 0 otherwise.
     */
    public boolean muted = false;

    public AudioManager audioManager;
    public ImageView silenceIcon;

    /**
     * The controller's playing flag decides whether loadVideo, onActionDone and the restore path
     * start playback or leave it paused.
     */
    public VideoController videoController;

    public ImageView nightModeIcon, dimMaskTop, dimMaskBottom, orientationIcon;
    public TextView brightnessText, subtitleText;

    /**
     * Set by onConfigurationChanged and by the orientation button; while it is true, the back key
     * rotates to portrait instead of leaving.
     */
    public boolean landscape;

    /**
     * Held by onPause and onResume so their position and playback handling do not interleave.
     */
    public final Object lock = new Object();

    /**
     * Active gesture kind: 0 none, 1 brightness, 2 volume, 3 seek. The first swipe of a gesture
     * claims a kind, swipes of other kinds are ignored, and onActionDone resets it to 0.
     */
    public final AtomicInteger gestureState = new AtomicInteger(0);

    /**
     * playRequested becomes true on the first onPause, so onResume reloads only after the activity
     * has paused at least once. When muteOnResume is true, onResume toggles mute after reloading.
     */
    public boolean playRequested, muteOnResume, orientationRequested;

    /**
     * savedPosition is the millisecond position loadVideo and onActionDone seek to. seekPosition
     * accumulates the target of a horizontal swipe, and 0 means no seek has started yet.
     */
    public int savedPosition, seekPosition;

    public PlaybackReceiver playbackReceiver;

    public String videoPath;

    public Uri videoUri;

    /**
     * True when the source is not a playlist item. It hides the previous and next buttons, skips
     * saving the pause position and keeps playback out of the background service.
     */
    public boolean externalVideo;

    /**
     * Index read from the ".positionInAlbum" extra, or -1 when the extra is absent.
     */
    public int albumPosition;

    public Settings settings;

    /**
     * Shown at the start of onCreate and dismissed in onDestroy if it is still showing.
     */
    public Dialog loadingDialog;

    public IMediaPlayer mediaPlayer;
    public IjkVideoView videoView;
    static {
        // Loads the native ijkplayer libraries once, when the class is first loaded, before any
        // view can create a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Stores the file under the package-prefixed ".videoData" key, which onCreate checks first.
     * Any exception from starting the activity is caught and the call then does nothing visible.
     */
    public static void launch(Context context, VideoFileData file) {
        try {
            Intent starter = new Intent(context, VideoPlayerActivity.class);
            starter.putExtra(context.getPackageName() + ".videoData",file);
            context.startActivity(starter);
        } catch (Exception e) {
            String msg = e.toString();
            if (MediaUtils.debug && msg != null) {
                Thread.currentThread().getName();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);


        // The dialog is built only once and shown before the layout views are looked up.
        if(loadingDialog==null) {
            loadingDialog = new Dialog(this, R.style.loading_dialog_style);
            loadingDialog.setContentView(R.layout.dialog_loading);
            TextView tv_loading_des = loadingDialog.findViewById(R.id.tv_loading_des);
            tv_loading_des.setText(R.string.str_loading);
        }
        loadingDialog.show();

        videoView = (IjkVideoView) findViewById(R.id.video_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);

        dimMaskTop = (ImageView) findViewById(R.id.dimMask);
        dimMaskBottom = (ImageView) findViewById(R.id.dimMaskBottom);

        brightnessText = (TextView) findViewById(R.id.brightnessTv);
        subtitleText = (TextView) findViewById(R.id.subtitleTv);

        videoController = (VideoController) findViewById(R.id.videoController);

        //获取静音按钮
        silenceIcon = (ImageView) findViewById(R.id.silenceIv);
        silenceIcon.setOnClickListener(this);

        //获取夜间模式按钮
        nightModeIcon = (ImageView) findViewById(R.id.nightModeIv);
        nightModeIcon.setOnClickListener(this);

        //旋转屏幕按钮
        orientationIcon = (ImageView) findViewById(R.id.orientationIv);
        orientationIcon.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("Pref", MODE_PRIVATE);
        // Sets "though_play" to true each time the player opens.
        sp.edit().putBoolean("though_play", true).apply();

        // This key has no dot after the package name, unlike the other extras read here;
        // onNewIntent reads the same key.
        fromNotification = getIntent().getBooleanExtra(getPackageName() + "isFromNotification", false);
        // When reopened from the notification, playback continues from the service player's
        // current position and keeps its play or pause state.
        if (null != MediaPlayerService.getMediaPlayer() && fromNotification) {
            savedPosition = (int) MediaPlayerService.getMediaPlayer().getCurrentPosition();
            videoController.playing = MediaPlayerService.getMediaPlayer().isPlaying();
        }

        //创建配置，创建配置对象
        settings = new Settings(this);
        getPresenter().setMvpView(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Pref", MODE_PRIVATE);
        brightness = sharedPreferences.getFloat("brightness", 0.2f);
        nightMode = sharedPreferences.getBoolean("night", false);

        // Icon level 1 means night mode is off and level 0 means it is on.
        nightModeIcon.setImageLevel(!nightMode ? 1 : 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Night mode forces 0.2. Otherwise a stored brightness is applied only when it differs
        // from 0.2, so the default leaves the window at system brightness.
        if (nightMode) {
            lp.screenBrightness = 0.2f;

            getWindow().setAttributes(lp);
        } else if (brightness != 0.2f) {

            lp.screenBrightness = brightness;

            getWindow().setAttributes(lp);
        }
        // Three kinds of source: a playlist item passed as an extra, a reopen from the
        // notification with path and name extras, or another app's intent handled by its action.
        if (getIntent().hasExtra(getPackageName() + ".videoData")) {
            externalVideo = false;
            VideoFileData file = getIntent().getParcelableExtra(getPackageName() + ".videoData");
            albumPosition = getIntent().getIntExtra(getPackageName() + ".positionInAlbum", -1);
            videoPath = file.path;
            String intentTitle = file.name;
            setTitle(intentTitle != null ? intentTitle : " ");
            // Id of the video the service was last playing; "-1" when nothing is stored.
            String sp_id = getSharedPreferences("Pref", MODE_PRIVATE).getString("playing_video_id_string", "-1");
            if (!fromNotification) {
                getPresenter().setmCurrentPlayIndex(albumPosition);
                // Position choice: if the service player exists, the presenter has an item and
                // this id matches the service's id, continue from the service. Otherwise, if the
                // id equals the last paused id, read the position stored under the file's db path
                // key, where -1 means none. For example, id "7" with pause id "7" and a stored
                // 42000 gives savedPosition 42000.
                if (file.videoId != null && !file.videoId.equals("") && !file.videoId.equals("-1")) {
                    if (MediaPlayerService.getMediaPlayer() != null && getPresenter().getmVideoFileData() != null && Objects.equals(file.videoId, sp_id)) {
                        savedPosition = (int) MediaPlayerService.getMediaPlayer().getCurrentPosition();
                    } else {
                        String lastPos_id = file.videoId;
                        String sp_pause_id = getSharedPreferences("Pref", MODE_PRIVATE).getString("pause_video_id_string", "-1");
                        if ((!lastPos_id.equals("-1")) && (lastPos_id.equals(sp_pause_id)) & (!"-1".equals(sp_pause_id))) {
                            int lastPos = (int) getSharedPreferences("Pref", MODE_PRIVATE).getLong(file.getFilePathSaveInDb(), -1);
                            if (lastPos != -1) {
                                savedPosition = lastPos;
                            }
                        }
                    }
                } else {
                    // A missing, empty or "-1" id always starts from zero.
                    savedPosition = 0;
                }
            }
            // Makes this file the presenter's current item, which is where loadVideo reads the
            // path from.
            getPresenter().setmVideoFileData(file);
        } else if(fromNotification) {
                // The notification reopen takes path, name and the external flag straight from
                // extras, each under the package-prefixed key.
                videoPath=getIntent().getStringExtra(getPackageName() + ".videoPath");
                String name=getIntent().getStringExtra(getPackageName() + ".name");
                externalVideo=getIntent().getBooleanExtra(getPackageName() + ".third",false);
                setTitle(name!=null?name:" ");
            }else{
            Intent intent=getIntent();
            String action = intent.getAction();
            // With no action nothing is resolved here, so loadVideo falls back to the presenter's
            // current item.
            if (TextUtils.isEmpty(action)){
                //没有action时不处理
            } else if (action.equals(Intent.ACTION_VIEW)) { //外部程序调用播放器
                // 获取Uri和Path
                String url = intent.toString();
                Uri uri = intent.getData();
                videoPath = intent.getDataString();


                // Each fallback is tried only while the current path does not name an existing
                // file: first the data string, then the URI path, then MediaUriHelper, then a
                // scheme-based lookup.
                if (!(new File(videoPath).exists()) && uri != null) {
                    videoPath = uri.getPath();
                }
                if (!(new File(videoPath).exists())) {
                    String newPath;
                    if ((newPath = MediaUriHelper.INSTANCE.getPathFromUri(this, uri)) != null) {
                        videoPath = newPath;
                    } else {
                        videoPath = null;
                        // A file URI uses its path part and a content URI queries the DATA column;
                        // any other scheme leaves the path null.
                        if (uri.toString().contains("file://")) {
                            videoPath = uri.getPath();
                        } else if (uri.toString().contains("content://")) {
                            if ((newPath = uri.getPath()) != null) {
                                videoPath = Utils.queryColumnFromContentUri(getContentResolver(), uri, MediaStore.MediaColumns.DATA);
                            }
                        }
                    }
                }

                // 设置Title
                if(uri != null) {
                    try {
                        if (uri.getScheme().startsWith("content")) {
                            String name = Utils.queryColumnFromContentUri(getContentResolver(), uri, MediaStore.MediaColumns.TITLE);
                            setTitle(name);
                        } else {
                            String name = getFileName(videoPath);
                            setTitle(name);
                        }

                    } catch (Throwable t) {
                        t.printStackTrace();
                        setTitle(getFileName(videoPath));
                    }
                }else{
                    setTitle(getFileName(videoPath));
                }
                // Marked external even when no path was resolved, so loadVideo uses videoPath
                // exactly as it stands.
                externalVideo=true;
            }else if(action.equals(Intent.ACTION_SEND)){ //外部程序分享过来
                // A shared stream is kept in videoUri. If externalVideo stays false, loadVideo
                // skips the presenter, because videoUri is set, and plays the URI.
                videoUri=intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if(videoUri!=null) {
                    if (videoUri.getAuthority().equals("media")) {
                        try {
                            String name = Utils.queryColumnFromContentUri(getContentResolver(), videoUri, MediaStore.MediaColumns.TITLE);
                            setTitle(name);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            setTitle(getFileName(videoUri.getPath()));
                        }
                    } else if (videoUri.getAuthority().endsWith(".fileprovider")) {
                        setTitle(getFileName(videoUri.getPath()));

                        String newPath;
                        if ((newPath = MediaUriHelper.INSTANCE.getPathFromUri(this, videoUri)) != null) {
                            videoPath = newPath;
                        } else {
                            videoPath = null;
                            if (videoUri.toString().contains("file://")) {
                                videoPath = videoUri.getPath();
                            } else if (videoUri.toString().contains("content://")) {
                                if ((newPath = videoUri.getPath()) != null) {
                                    videoPath = Utils.queryColumnFromContentUri(getContentResolver(), videoUri, MediaStore.MediaColumns.DATA);
                                }
                            }
                        }
                        if (videoPath != null && new File(videoPath).exists()) {
                            externalVideo = true;
                        }
                    } else {
                        setTitle(getString(R.string.app_name));
                    }
                }
            }
        }

        // Clears the service's static player on a separate thread, after its position and state
        // were read above.
        new Thread(() -> MediaPlayerService.setMediaPlayer(null)).start();

        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        videoController.setSupportActionBar(actionBar);

        videoController.registerControl(silenceIcon);
        videoController.registerControl(nightModeIcon);
        videoController.registerControl(orientationIcon);
        videoController.registerControl(dimMaskTop);
        videoController.registerControl(dimMaskBottom);

        // The second argument separates the four listeners given to the fullscreen, next, previous
        // and lock setters.
        videoController.setmFullScreenListener(new ControllerActionListener(this, 0));
        // 根据是「外部的视频文件」还是「视频列表」设置控制栏按钮的隐藏
        videoController.setPreviousNextBtnHidden(externalVideo);
        videoController.setmNextListener(new ControllerActionListener(this, 1));
        videoController.setmPreviousListener(new ControllerActionListener(this, 2));
        videoController.setmOnLockButtonListener(new ControllerActionListener(this, 3));

        subtitleText.setVisibility(View.GONE);
        subtitleText.setText("");
        videoView.setMediaController(videoController);
        // Separate PlayerCallbacks instances handle the prepared and completion events.
        videoView.setOnPreparedListener(new PlayerCallbacks(this));
        videoView.setOnCompletionListener(new PlayerCallbacks(this));
        videoView.setOnGestureMoveListener(this);
        // Runs after the controller and listeners are attached, so the first prepare already
        // reports to them.
        loadVideo();

        IntentFilter filter = new IntentFilter();
        //屏幕关闭广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕开启广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕解锁
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(getPackageName() + ".PAUSE");
        playbackReceiver = new PlaybackReceiver();
        // From API 33 the receiver must carry an export flag. Not exported keeps other apps'
        // broadcasts out while system broadcasts such as screen on and off still arrive.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(playbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(playbackReceiver, filter);
        SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);

        // The gesture guide appears once: the flag is cleared before the dialog is shown.
        if (preferences.getBoolean("gesture", true)) {
            preferences.edit().putBoolean("gesture", false).apply();
            View gestureGuideLayout = View.inflate(this, R.layout.dialog_gesture_guide_layout, null);
            final AlertDialog dlg = new AlertDialog.Builder(this, R.style.MyGuideDlg).setView(gestureGuideLayout).show();
            gestureGuideLayout.setOnClickListener(new DialogDismissListener(dlg, 0));
        }
    }

    @Override
    public final void onStartAnotherVideo(VideoFileData file) {
        // The presenter has moved to this item: it plays from its start (in the background too).
        savedPosition = 0;
        videoController.playing = true;
        loadVideo();
    }

    @Override
    public final void onPlayListEnd() {
        // showController also sets the controller's playing flag to false, so a later reload stays
        // paused.
        showController();
    }

    /**
     * Points the view at the resolved source and seeks to savedPosition. When playRequested is
     * set, the activity has paused before, and a still-playing view is paused first so its current
     * position becomes the resume point. On a first load a non-zero position is moved 100 ms
     * forward and stored: 42000 seeks to 42100 and savedPosition becomes 42100. Render 2 is set
     * only when playback starts. With no path and no URI, the method shows a toast and finishes.
     */
    public final void loadVideo() {
        // For list videos the path is always taken from the presenter's current item, replacing
        // any earlier value. A shared URI is not a list item: it plays through videoUri.
        if (!externalVideo) {
            VideoFileData videoData = videoUri == null ? getPresenter().getmVideoFileData() : null;

            if (videoData != null) {
                videoPath = videoData.path;

            } else {
                videoPath = null;
            }
        }

        //预备播放的文件路径
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        } else if (videoUri != null) {
            videoView.setVideoURI(videoUri);
        } else {
            Toast.makeText(this, R.string.parse_file_path_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (playRequested) {
            if (videoView.isPlaying()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            }

            videoView.seekTo(savedPosition);
            if (videoController.playing) {
                videoView.start();
                videoView.setRender(2);
            } else {
                videoView.pause();
            }
        } else {
            if (savedPosition != 0) {
                videoView.seekTo(savedPosition + 100);
                savedPosition += 100;
            }
            if (videoController.playing) {
                videoView.start();
                videoView.setRender(2);
            } else {
                videoView.pause();
            }
        }
        boolean isRandomPlaying = videoController.playing;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Kept in step with the real orientation so that onKeyUp can decide how back behaves.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }

    public final void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Right-side vertical swipe: raises or lowers the music volume one step with the system volume
     * UI. It runs only when no gesture or a volume gesture is active. AudioManager is looked up
     * lazily, and the method returns if it is unavailable. An active mute is cleared first, so the
     * step can be heard.
     */
    public final void onRightSwipeUpOrDown(boolean up) {
        if (gestureState.get() > 0 && gestureState.get() != 2) {
            return;
        }
        if (gestureState.get() == 0) {
            gestureState.set(2);
        }

        if (audioManager == null && (audioManager = (AudioManager) getSystemService(AUDIO_SERVICE)) == null) {
            return;
        }

        if (muted) {
            muted = false;
            silenceIcon.setImageLevel(0);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        if (up) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Left-side vertical swipe: the hint is shown with the window's current brightness even before
     * the gesture kind is checked. Brightness then moves by 0.05 and is clamped to 0..1; at 0.98 a
     * raise gives 1.03, clamped to 1, and the hint shows 100%. Night mode is turned off on screen
     * here, but it is stored only in onActionDone.
     */
    public final void onLeftSwipeUpOrDown(boolean up) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        if (brightnessText.getVisibility() == View.INVISIBLE) {
            int progress = (int) (lp.screenBrightness * 100);

            String text = getString(R.string.brightness_hint) + progress + '%';
            brightnessText.setText(text);

            brightnessText.setVisibility(View.VISIBLE);
        }

        if (gestureState.get() > 0 && gestureState.get() != 1) {
            return;
        }
        if (gestureState.get() == 0) {
            gestureState.set(1);
        }

        if (nightMode) {
            nightMode = false;
            nightModeIcon.setImageLevel(1);
        }
        if (up) {
            brightness += 0.05f;
            if (brightness > 1) {
                brightness = 1;
            }
        } else {
            brightness -= 0.05f;
            if (brightness < 0) {
                brightness = 0;
            }
        }

        lp.screenBrightness = brightness;

        getWindow().setAttributes(lp);

        int progress = (int) (brightness * 100);

        String text = getString(R.string.brightness_hint) + progress + '%';
        brightnessText.setText(text);
    }

    public final void onActionDown() {

    }

    /**
     * Commits the finished gesture. A seek jumps to savedPosition, resumes if the controller's
     * playing flag is set, clears seekPosition and shows the controls for five seconds. A
     * brightness change stores the value and turns night mode off.
     */
    public final void onActionDone() {
        if (gestureState.get() == 3) { // seek
            videoView.seekTo(savedPosition);
            if (videoController.playing) {
                videoView.start();
            }
            seekPosition = 0;

            videoController.show(5000);

        } else if (gestureState.get() == 1) { // brightness


            SharedPreferences sp = getSharedPreferences("Pref", MODE_PRIVATE);
            sp.edit().putFloat("brightness", brightness).apply();
            sp.edit().putBoolean("night", false).apply();
            brightnessText.setVisibility(View.INVISIBLE);
        } else if (gestureState.get() > 0) { // no need for volume, it hides itself
        }
        if (gestureState.get() > 0) {
            gestureState.set(0);
        }
    }

    /**
     * Horizontal swipe: pauses and moves a pending seek target. The step grows with |distanceX|:
     * above 300 it is 4 s, 200 to 300 is 3 s, 100 to 199 is 2 s, and anything less is 1 s. When
     * right is false the target moves forward; for example 10000 with distance 250 gives 13000,
     * clamped to the duration. When right is true it moves back, clamped at 0. The seek is applied
     * only in onActionDone.
     */
    public final void onSwipeLeftOrRight(boolean right, float distanceX) {
        if (!videoController.isShowing()) {
            videoController.show();
        }
        if (gestureState.get() > 0 && gestureState.get() != 3) {
            return;
        }
        if (gestureState.get() == 0) {
            gestureState.set(3);
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        int duration = videoView.getDuration();
        if (seekPosition == 0) {
            seekPosition = videoView.getCurrentPosition();
        }

        distanceX = Math.abs(distanceX);
        int inc;
        if (distanceX > 300) {
            inc = 4000;
        } else if (distanceX >= 200) {
            inc = 3000;
        } else if (distanceX >= 100) {
            inc = 2000;
        } else {
            inc = 1000;
        }

        if (!right) {
            seekPosition += inc;
            if (seekPosition > duration) {
                seekPosition = duration;
            }
        } else {
            seekPosition -= inc;
            if (seekPosition < 0) {
                seekPosition = 0;
            }
        }
        savedPosition = seekPosition;

        // Posted to the controller's UI queue; the toast shows the target and the duration as
        // elapsed-time strings.
        videoController.post(() -> {
            String msg = DateUtils.formatElapsedTime(seekPosition / DateUtils.SECOND_IN_MILLIS)

                    + " / " + DateUtils.formatElapsedTime(duration / DateUtils.SECOND_IN_MILLIS);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }


    /**
     * Sets playRequested so the next onResume reloads. Only a positive position replaces
     * savedPosition, so an unprepared view does not wipe it. Without background play, or for
     * external sources, the view pauses, ActivityRunnable code 0 is posted after 500 ms and audio
     * focus is abandoned. Otherwise playback moves to the service.
     */
    @Override
    public final void onPause() {
        super.onPause();
        synchronized (lock) {
            playRequested = true;
            int pos = videoView.getCurrentPosition();
            if (pos > 0) {
                savedPosition = pos;
            }
            if (!externalVideo) {
                PrefUtils.savePausePositionToPref(this, PlayListPresenter.getInstance(this).getmVideoFileData(), pos);
            }
            if (!settings.getEnableBackgroundPlay() || externalVideo) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                videoView.postDelayed(new ActivityRunnable(this, 0), 500);
                ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(AudioFocusRequests.abandonListener);
            } else {
                startBackgroundPlayback();
            }
        }
    }

    /**
     * Stops the background service so the activity takes playback back. Mute is worked out again
     * from zero volume or the stream's mute flag, and transient audio focus is requested. The
     * source is reloaded only after a previous pause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        synchronized (lock) {
            MediaPlayerService.intentToStop(this);
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            muted = am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            muted = muted || am.isStreamMute(AudioManager.STREAM_MUSIC);
            silenceIcon.setImageLevel(muted ? 1 : 0);
            am.requestAudioFocus(AudioFocusRequests.requestListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (playRequested) {
                if (fromNotification) {
                    fromNotification = false;
                }

                loadVideo();
                if (muteOnResume) {
                    toggleMute();
                }
            }
        }
    }

    /**
     * External sources pass name, path and the external flag in a bundle. Playlist items pass
     * albumPosition only when the presenter has no current index (-1). The background flag is set
     * before the service starts, because onDestroy and PlaybackReceiver read it. ActivityRunnable
     * code 1 then runs on a new thread.
     */
    public final void startBackgroundPlayback() {
        Intent serviceIntent = new Intent(this, MediaPlayerService.class);
        if (externalVideo) {
            String name = getFileName(videoPath);
            Bundle bundle = new Bundle();
            bundle.putString(".name", name);
            bundle.putString(".videoPath", videoPath);
            bundle.putBoolean(".third", true);
            serviceIntent.putExtras(bundle);
        } else if (getPresenter().getmCurrentPlayIndex() == -1) {
            serviceIntent.putExtra(getPackageName() + ".positionInAlbum", albumPosition);
        }
        MediaPlayerService.sAtomicBooleanIsInBackground.set(true);
        startService(serviceIntent);
        try {
            Thread backgroundCheckThread = new Thread(new ActivityRunnable(this, 1));
            backgroundCheckThread.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Flips the muted flag, updates the icon and applies the mute to STREAM_MUSIC.
     */
    public final void toggleMute() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        muted = !muted;

        silenceIcon.setImageLevel(muted ? 1 : 0);

        am.setStreamMute(AudioManager.STREAM_MUSIC, muted);
    }

    public final void showController() {
        if (videoController != null) {
            videoController.playing = false;
            videoController.show();
        }
    }

    /**
     * The presenter is a singleton built from the application context, so the same instance
     * survives activity recreation.
     */
    public final PlayListPresenter getPresenter() {
        return PlayListPresenter.getInstance(getApplicationContext());
    }

    /**
     * Null or empty input returns the app name. Otherwise the part after the last separator is
     * URL-decoded, so "/sdcard/My%20Clip.mp4" gives "My Clip.mp4". If decoding throws, the
     * undecoded segment is returned.
     */
    public final String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return getString(R.string.app_name);
        }
        try {
            // 取路径最后一段并做URL解码
            int lastSeparator = filePath.lastIndexOf(File.separator);
            if (lastSeparator != -1) {
                filePath = filePath.substring(lastSeparator + 1);
            }
            filePath = URLDecoder.decode(filePath, "utf-8");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return filePath;
    }

    /**
     * A reused activity refreshes fromNotification and takes the service player's position and
     * play state, but does not reload the source here; the next onResume after a pause does that.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromNotification = intent.getBooleanExtra(getPackageName() + "isFromNotification", false);
        if (null != MediaPlayerService.getMediaPlayer()) {
            savedPosition = (int) MediaPlayerService.getMediaPlayer().getCurrentPosition();
            videoController.playing = MediaPlayerService.getMediaPlayer().isPlaying();
            boolean currentPlay = videoController.playing;
        }
        if (!videoController.isShowing()) {
            videoController.show(5000);
        }
    }

    public final void onStart() {
        super.onStart();
    }

    public final void onRestart() {
        super.onRestart();
    }

    public final void onStop() {
        super.onStop();
    }

    public final void onDestroy() {
        super.onDestroy();
        // Without background play, ActivityRunnable code 2 runs on its own thread.
        if (!settings.getEnableBackgroundPlay()) {
            Thread destroyService = new Thread(new ActivityRunnable(this, 2));
            destroyService.start();
        }
        unregisterReceiver(playbackReceiver);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // When playback did not move to the background, the job with this id is cancelled and
        // "key_item_timer" is reset to 0.
        if (!MediaPlayerService.sAtomicBooleanIsInBackground.get()) {
            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(22019);
            getSharedPreferences("Pref", MODE_PRIVATE).edit().putInt("key_item_timer", 0).apply();
        }

    }


    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is swallowed while the controls are locked. In landscape, back only rotates to
        // portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoController.locked) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            landscape = false;
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // A volume key always unmutes the stream. The value is 1 when the volume is now
                // zero, and it serves as both the muted flag and the icon level.
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                int value = am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? 1 : 0;
                muted = value == 1;
                silenceIcon.setImageLevel(value);
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Rotation follows the current configuration rather than the landscape field: portrait
        // switches to sensor landscape and anything else switches to sensor portrait.
        if (id == R.id.orientationIv) {
            orientationRequested = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                landscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else if (id == R.id.silenceIv) {
            toggleMute();
            Toast.makeText(this, muted ? R.string.sound_off : R.string.sound_on, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.nightModeIv) {
            nightMode = !nightMode;
            nightModeIcon.setImageLevel(nightMode ? 0 : 1);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Night mode forces 0.2, and turning it off sets -1 so the window follows system
            // brightness. The brightness field is reset to 0.2 either way, and the stored
            // brightness is written only when night mode turns on.
            params.screenBrightness = nightMode ? 0.2f : -1f;
            brightness = 0.2f;

            getWindow().setAttributes(params);
            SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
            if (nightMode) {
                preferences.edit().putFloat("brightness", params.screenBrightness).apply();
            }

            preferences.edit().putBoolean("night", nightMode).apply();

            Toast.makeText(this, nightMode ? R.string.night_mode : R.string.normal_mode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the player.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the position and play state so a recreated activity resumes there.
        super.onSaveInstanceState(outState);
        outState.putInt("seek", savedPosition);
        outState.putBoolean("isPlay", videoController.playing);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("seek");
            // The play state defaults to true, and the view seeks straight to the restored
            // position.
            videoController.playing = savedInstanceState.getBoolean("isPlay", true);
            videoView.seekTo(savedPosition);
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public final void onSetTitle(final String title) {
        setTitle(title);
    }

    /**
     * Only the package-prefixed PAUSE action acts; the screen actions change nothing. The pause
     * applies only when playback has not moved to the background service and the view is playing.
     * It pauses the view, saves the pause position for the presenter's current item, clears
     * keep-screen-on and shows the controls.
     */
    public final class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    break;
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_USER_PRESENT:
                    break;
                default:
                    break;
            }
            if ((getPackageName() + ".PAUSE").equals(action)) {
                if (!MediaPlayerService.sAtomicBooleanIsInBackground.get()) {
                    if (null != videoView && videoView.isPlaying()) {
                        videoView.pause();
                        long position = videoView.getCurrentPosition();
                        VideoFileData mvf = PlayListPresenter.getInstance(videoView.getContext()).getmVideoFileData();
                        PrefUtils.savePausePositionToPref(videoView.getContext(), mvf, position);
                        videoController.setKeepScreenOn(false);
                        showController();
                    }
                }
            }
        }
    }

}
