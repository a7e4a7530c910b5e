/*
 * Keeps video playing in the background as a foreground service whose notification shows the title
 * and elapsed/total time. The player sits in a static field set through setMediaPlayer, so the
 * service uses a player it did not create. intentToStart and intentToStop flip the shared
 * background flag and start or stop the service. onStartCommand picks the title and path, posts
 * the first notification and starts the mShowProgress loop on a main-thread handler, which
 * rebuilds the notification about once a second. The notification buttons send package-prefixed
 * broadcasts, and the receiver registered in onCreate turns them into pause, play, next, previous
 * or stop.
 */
package tv.danmaku.ijk.media.player.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.PlayListPresenter;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.PrefUtils;

public class MediaPlayerService extends Service {
    private static final String TAG = MediaPlayerService.class.getSimpleName();
    public static final String PLAY_BACKGROUND_CHANNEL = "PlayBackground Channel";
    public static final int PLAY_BACKGROUND_ID = 2018;
    private String videoName, videoPath;
    public static final int STOP_SERVICE_CODE = 2019;
    public Handler mHandler;
    private BroadcastReceiver receiver;
    public StringBuilder mFormatBuilder;
    public Formatter mFormatter;
    /**
     * Public flag, set to true just before the service is started and to false just before it is
     * stopped.
     */
    public static AtomicBoolean sAtomicBooleanIsInBackground = new AtomicBoolean(false);
    private boolean isFromThirdParty;
    /**
     * Last time text seen while playing; it is shown again while paused or with no player, so the
     * notification does not drop back to zero.
     */
    private String mPreviousTimeString = "00:00/00:00";
    /**
     * Static, so one player is shared across the class; replacing it through setMediaPlayer stops
     * and releases the old one.
     */
    private static IMediaPlayer sMediaPlayer;

    /**
     * Rebuilds and reposts the notification under the same id, then reschedules itself for as long
     * as a player exists; with no player the loop ends.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            @NonNull String timeString = getTimedTextString();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());

            Notification normalNotification = NotificationBuilder.buildNotification(getApplicationContext(), videoName, timeString, videoPath, isFromThirdParty);

            notificationManagerCompat.notify(PLAY_BACKGROUND_ID, normalNotification);

            if (getMediaPlayer() != null) {
                int pos = 0;
                if (getMediaPlayer().isPlaying()) {
                    pos = (int) getMediaPlayer().getCurrentPosition();
                }
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                // Aims the next tick just past the next whole second of playback: at pos 12345 ms,
                // 1000 - 345 + 100 = 755 ms. While paused pos stays 0, so ticks come every 1100
                // ms.
                mHandler.postDelayed(this, 1000 - (pos % 1000) + 100);
            }
        }
    };

    /**
     * Builds "elapsed/duration" only while playing and remembers it; otherwise returns the
     * remembered text. It also creates the builder and formatter lazily, and stringForTime needs
     * both before it can run.
     */
    @NonNull
    private String getTimedTextString() {
        if (mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder();
        }
        if (mFormatter == null) {
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        }
        String timeString;
        if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
            int duration = (int) getMediaPlayer().getDuration();
            int time = (int) getMediaPlayer().getCurrentPosition();
            timeString = stringForTime(time)
                    + "/"
                    + stringForTime(duration);
            mPreviousTimeString = timeString;
        } else {
            timeString = mPreviousTimeString;
        }
        return timeString;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    public static void intentToStart(Context context) {
        sAtomicBooleanIsInBackground.set(true);
        context.startService(newIntent(context));
    }

    public static void intentToStop(Context context) {
        sAtomicBooleanIsInBackground.set(false);
        context.stopService(newIntent(context));
    }

    /**
     * Passing the same instance again leaves it untouched; passing a different one, or null, stops
     * the old player if it is playing and releases it first.
     */
    public static void setMediaPlayer(IMediaPlayer mediaPlayer) {
        if (sMediaPlayer != null && sMediaPlayer != mediaPlayer) {
            if (sMediaPlayer.isPlaying()) {
                sMediaPlayer.stop();
            }
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
        sMediaPlayer = mediaPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The package-name prefix makes these actions match the intents built in
        // NotificationBuilder and the pause broadcast sent by TimerJobService.
        String _pause = getPackageName() + NotificationBuilder.PAUSE;
        String _play = getPackageName() + NotificationBuilder.PLAY;
        String _next = getPackageName() + NotificationBuilder.NEXT;
        String _previous = getPackageName() + NotificationBuilder.PREVIOUS;
        String _stopService = getPackageName() + NotificationBuilder.STOP_SERVICE;
        IntentFilter filter = new IntentFilter(_pause);
        filter.addAction(_play);
        filter.addAction(_next);
        filter.addAction(_previous);
        filter.addAction(_stopService);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Stop saves the pause position for the presenter's current video only if it was
                // playing. It then cancels every pending tick so no notification is reposted, and
                // stops the service, which leads to onDestroy.
                if (action.equals(_stopService)) {
                    if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
                        getMediaPlayer().pause();
                        long timePosition = getMediaPlayer().getCurrentPosition();
                        PlayListPresenter presenter = PlayListPresenter.getInstance(context);
                        VideoFileData videoFileData = presenter.getmVideoFileData();
                        PrefUtils.savePausePositionToPref(MediaPlayerService.this, videoFileData, timePosition);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null); // stop call and update.
                    }
                    intentToStop(context);
                } else if (action.equals(_pause)) {
                    if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
                        sMediaPlayer.pause();
                        long timePosition = getMediaPlayer().getCurrentPosition();
                        PlayListPresenter presenter = PlayListPresenter.getInstance(context);
                        VideoFileData videoFileData = presenter.getmVideoFileData();
                        PrefUtils.savePausePositionToPref(MediaPlayerService.this, videoFileData, timePosition);
                    }
                    // Posting once refreshes the notification with the last time text; because the
                    // player is now paused, the loop goes on at 1100 ms intervals.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null); // stop call and update.
                        mHandler.post(mShowProgress);
                    }
                } else if (action.equals(_play)) {
                    if (sMediaPlayer != null && !sMediaPlayer.isPlaying()) {
                        sMediaPlayer.start();
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null); // stop call and update.
                        mHandler.post(mShowProgress);
                    }
                } else if (action.equals(_next)) {
                    SharedPreferences prefs = MediaPlayerService.this.getSharedPreferences("Pref", MODE_PRIVATE);
                    // Loop mode 2 plays a random video, modes 0, 1, 3 and 4 step through the list,
                    // and any other stored value does nothing.
                    int loopState = prefs.getInt("key_loop_item", 0);
                    switch (loopState) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                            getPresenter().doPlayNextVideo(true, "");
                            break;
                        case 2:
                            getPresenter().doPlayRandomVideo();
                            break;
                    }
                } else if (action.equals(_previous)) {
                    SharedPreferences prefs = MediaPlayerService.this.getSharedPreferences("Pref", MODE_PRIVATE);
                    int loopState = prefs.getInt("key_loop_item", 0);
                    switch (loopState) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                            getPresenter().doPlayPreviousVideo("");
                            break;
                        case 2:
                            getPresenter().doPlayRandomVideo();
                            break;
                    }
                }
            }
        };

        // The flag form of registerReceiver is used only from API 33, where it keeps the receiver
        // closed to other apps.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(receiver, filter);
        // onStartCommand posts the progress loop to this handler.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Drops the foreground state, removes the pending tick before letting go of the handler,
        // and cancels the notification id as well.
        stopForeground(true);

        mHandler.removeCallbacks(mShowProgress);
        mHandler = null;
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.cancel(PLAY_BACKGROUND_ID);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        if (intent != null) {
            // Read before the branch so the first notification already carries the last known
            // time.
            String timeString = getTimedTextString();
            // A third-party video comes with its name and path in the extras.
            // Otherwise the data comes from the playlist, moving first to ".positionInAlbum"
            // when that extra is present; -1 means the extra is missing.
            if (intent.getBooleanExtra(".third", false)) {
                Bundle bundle = intent.getExtras();
                videoName = bundle.getString(".name");
                videoPath = bundle.getString(".videoPath");
                isFromThirdParty = bundle.getBoolean(".third");
            } else {
                int position = intent.getIntExtra(getPackageName() + ".positionInAlbum", -1);
                if (position != -1) {
                    getPresenter().setmCurrentPlayIndex(position);
                }
                VideoFileData videoFileData = getPresenter().getmVideoFileData();
                if (videoFileData != null) {
                    videoName = videoFileData.name;
                    videoPath = videoFileData.path;
                } else {
                    videoName = "";
                    videoPath = "";
                }

                isFromThirdParty = false;
            }
            // From API 29 the foreground service names its type (mediaPlayback, as in the manifest).
            Notification notification = NotificationBuilder.buildNotification(this, videoName, timeString, videoPath, isFromThirdParty);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(PLAY_BACKGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(PLAY_BACKGROUND_ID, notification);
            }
            // Starts the once-a-second refresh loop.
            mHandler.post(mShowProgress);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Formats milliseconds as minutes and seconds, adding hours only when nonzero: 3725000 ms
     * gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 65000 ms gives "01:05". The builder
     * is cleared first because the Formatter appends to it.
     */
    public String stringForTime(int timeMS) {
        int totalSeconds = timeMS / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static IMediaPlayer getMediaPlayer() {
        return sMediaPlayer;
    }

    /**
     * Fetched on every call through PlayListPresenter.getInstance with the application context.
     */
    private PlayListPresenter getPresenter() {
        return PlayListPresenter.getInstance(getApplicationContext());
    }

}
