/*
 * Builds the background-playback notification that MediaPlayerService posts under one id. It
 * carries a title, the time text, a large icon and buttons whose PendingIntents broadcast
 * package-prefixed actions back to the service's receiver. The large icon comes from an in-memory
 * thumbnail cache; on a miss a worker thread makes the thumbnail, and a later rebuild picks it up.
 * A weakly held map of paths being loaded, guarded by the class lock, allows only one loader per
 * path even though the notification is rebuilt about every second.
 */
package tv.danmaku.ijk.media.player.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.utils.ImageLRUCacheUtils;

public class NotificationBuilder {
    private static final int REQUEST_VIDEO_PLAYER = 2020;

    public static final String PREVIOUS = ".PREVIOUS";
    public static final String PLAY = ".PLAY";
    public static final String PAUSE = ".PAUSE";
    public static final String NEXT = ".NEXT";
    public static final String STOP_SERVICE = ".STOP_SERVICE";
    /**
     * Request codes for the broadcast PendingIntents; pause shares the play code, but its
     * different action keeps the two PendingIntents apart.
     */
    private static final int REQUEST_PREVIOUS_CODE = 1001;
    private static final int REQUEST_NEXT_CODE = 1002;
    private static final int REQUEST_PLAY_CODE = 1003;
    private static final int REQUEST_STOP_CODE = 2030;

    /**
     * Paths whose thumbnail is being loaded; the garbage collector may clear this map, and a new
     * one is then made on the next miss.
     */
    public static WeakReference<ArrayMap<String, String>> cacheLoadImagePath = new WeakReference<>(new ArrayMap<>());


    /**
     * Builds the notification before making sure its channel exists; callers post it afterwards,
     * so the channel is in place by then.
     */
    public static Notification buildNotification(Context context, String video, String timeString, String videoPath, boolean isFromThirdParty) {

        Notification normalNotification;

        normalNotification = getNormalNotification(context, video, timeString, videoPath, isFromThirdParty);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; the channel is made once with high importance and
        // reused after that, with its id also used as its visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(MediaPlayerService.PLAY_BACKGROUND_CHANNEL);
            if (channel == null) {
                channel = new NotificationChannel(MediaPlayerService.PLAY_BACKGROUND_CHANNEL, MediaPlayerService.PLAY_BACKGROUND_CHANNEL, NotificationManagerCompat.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }
        return normalNotification;
    }


    @SuppressLint({"UnspecifiedImmutableFlag", "LocalSuppress"})
    private static Notification getNormalNotification(Context context, String video, String timeString, String videoPath, boolean isFromThirdParty) {
        PendingIntent stopIntent = PendingIntent.getService(context, MediaPlayerService.STOP_SERVICE_CODE, MediaPlayerService.newIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MediaPlayerService.PLAY_BACKGROUND_CHANNEL);
        // A null path is looked up as the empty string, and an empty path also prevents a
        // thumbnail load below.
        Bitmap image = ImageLRUCacheUtils.getFromMemoryCache(videoPath != null ? videoPath : "");

        // The placeholder is set first and is replaced only when the cache already holds a
        // thumbnail.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_placeholder_img));

        if (image == null) {
            synchronized (NotificationBuilder.class) {
                ArrayMap<String, String> pending = cacheLoadImagePath != null ? cacheLoadImagePath.get() : null;
                // A load starts only for a nonempty path that is not already pending; the check
                // and the put run under the same lock that loadThumbnail uses to remove the path.
                if (!TextUtils.isEmpty(videoPath) && (pending == null || pending.get(videoPath) == null)) {
                    if (pending == null) {
                        pending = new ArrayMap<>();
                        cacheLoadImagePath = new WeakReference<>(pending);
                    }
                    pending.put(videoPath, videoPath);
                    Thread loadThread = new Thread(() -> createVideoThumbnail(videoPath));
                    loadThread.start();
                }
            }
        }
        if (image != null) {
            builder.setLargeIcon(image);
        }

        PendingIntent previousPendingIntent;
        PendingIntent nextPendingIntent;
        PendingIntent playPendingIntent;
        PendingIntent pausePendingIntent;
        PendingIntent pendingIntentStop;
        // From API 31 every PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_UPDATE_CURRENT reuses one PendingIntent per action and request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            previousPendingIntent = PendingIntent.getBroadcast(context, REQUEST_PREVIOUS_CODE, new Intent(context.getPackageName() + PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nextPendingIntent = PendingIntent.getBroadcast(context, REQUEST_NEXT_CODE, new Intent(context.getPackageName() + NEXT), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            playPendingIntent = PendingIntent.getBroadcast(context, REQUEST_PLAY_CODE, new Intent(context.getPackageName() + PLAY), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pausePendingIntent = PendingIntent.getBroadcast(context, REQUEST_PLAY_CODE, new Intent(context.getPackageName() + PAUSE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntentStop = PendingIntent.getBroadcast(context, REQUEST_STOP_CODE, new Intent(context.getPackageName() + STOP_SERVICE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            previousPendingIntent = PendingIntent.getBroadcast(context, REQUEST_PREVIOUS_CODE, new Intent(context.getPackageName() + PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
            nextPendingIntent = PendingIntent.getBroadcast(context, REQUEST_NEXT_CODE, new Intent(context.getPackageName() + NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
            playPendingIntent = PendingIntent.getBroadcast(context, REQUEST_PLAY_CODE, new Intent(context.getPackageName() + PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
            pausePendingIntent = PendingIntent.getBroadcast(context, REQUEST_PLAY_CODE, new Intent(context.getPackageName() + PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntentStop = PendingIntent.getBroadcast(context, REQUEST_STOP_CODE, new Intent(context.getPackageName() + STOP_SERVICE), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Action playAction = new NotificationCompat.Action(R.drawable.bar_ic_play, context.getResources().getString(R.string.play), playPendingIntent);
        NotificationCompat.Action pauseAction = new NotificationCompat.Action(R.drawable.bar_ic_stop, context.getResources().getString(R.string.pause), pausePendingIntent);
        NotificationCompat.Action previousAction = new NotificationCompat.Action(R.drawable.bar_ic_last, context.getResources().getString(R.string.previous), previousPendingIntent);
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.bar_ic_next, context.getResources().getString(R.string.next), nextPendingIntent);
        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_close, context.getResources().getString(R.string.close), pendingIntentStop);
        // Only-alert-once keeps the once-a-second reposts from alerting again.
        builder.setSmallIcon(R.drawable.bar_ic_play).setContentTitle(video).setContentText(timeString).setOnlyAlertOnce(true);
        // A third-party video is not in the play list, so it has no previous or next.
        if (!isFromThirdParty) builder.addAction(previousAction);
        // Playlist videos get five buttons in the order previous, play, pause, next, close;
        // third-party videos get play, pause and close.
        builder.addAction(playAction).addAction(pauseAction);
        if (!isFromThirdParty) builder.addAction(nextAction);
        builder.addAction(stopAction);

        return builder.build();
    }

    private static void loadThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
        if (bitmap != null) {
            ImageLRUCacheUtils.addToMemoryCache(videoPath, bitmap);
        }
        // The path is removed even when no bitmap came back, so a failed load is tried again on a
        // later rebuild.
        synchronized (NotificationBuilder.class) {
            ArrayMap<String, String> pending = cacheLoadImagePath != null ? cacheLoadImagePath.get() : null;
            if (pending != null) {
                pending.remove(videoPath);
            }
        }
    }

    /**
     * Runs on the worker thread started in getNormalNotification and blocks there while the frame
     * is decoded.
     */
    public static void createVideoThumbnail(String videoPath) {
        loadThumbnail(videoPath);
    }

}
