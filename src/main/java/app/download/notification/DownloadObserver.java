/*
 * Reacts to each download-state update by refreshing the download service's notification, and
 * stops the service once no downloads remain. Type-1 updates write the task's filename into the
 * service's shared RemoteViews, map that filename to a notification ID in the service's static
 * progressCache, and post the notification under that ID. Types 1 and 2 then count pending or
 * running rows in the file_info table. At zero the service stops and, if a foreground task was
 * recorded, the foreground notification is posted again. All of this state lives in the service's
 * static fields, so IDs and the current task are shared by every observer instance.
 */
package app.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.obsavel.videodownload.mvvm.ui.service.DownloadObserveService;

import com.liulishuo.okdownload.DownloadTask;

public final class DownloadObserver implements Observer {
    public final NotificationCompat.Builder notificationBuilder;
    public final DownloadObserveService service;

    public DownloadObserver(final DownloadObserveService service, final NotificationCompat.Builder notificationBuilder) {
        this.service = service;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public final void onChanged(final Object obj) {
        final DownloadObserveService service = this.service;
        final NotificationCompat.Builder notificationBuilder = this.notificationBuilder;
        // The observed value must be a TaskEntity, or the cast throws ClassCastException.
        final TaskEntity taskEntity = (TaskEntity) obj;
        if (taskEntity.getDownloadType() == 1) {
            final RemoteViews remoteViews = service.remoteViews;
            if (remoteViews != null) {
                final DownloadTask task = taskEntity.getTask();
                remoteViews.setTextViewText(R.id.tvNoticeName, task != null ? task.getFilename() : null);
            }
            final DownloadTask task2 = taskEntity.getTask();
            final String value = task2 != null ? task2.getFilename() : null;
            // A filename seen before reuses its ID, so later progress updates replace the same
            // notification instead of adding new ones. For example, if notificationId is 5 and a
            // new file arrives, it gets 5 and the counter moves to 6.
            Integer num = DownloadObserveService.progressCache.get(value);
            if (num == null) {
                num = Integer.valueOf(DownloadObserveService.notificationId);
                DownloadObserveService.progressCache.put(value, num);
                DownloadObserveService.notificationId++;
            }
            // The collapsed and expanded layouts both use the same shared RemoteViews, which was
            // just given this filename.
            notificationBuilder.setCustomContentView(service.remoteViews);
            notificationBuilder.setCustomBigContentView(service.remoteViews);
            final Notification build = notificationBuilder.build();
            final NotificationManager notificationManager = service.notificationManager;
            if (notificationManager != null) {
                notificationManager.notify(num, build);
            }
            int foregroundId = DownloadObserveService.foregroundId;
            final int intValue = num;
            // Records the task that owns the foreground ID, so the final repost below runs only
            // after such a task has been seen.
            if (intValue == foregroundId) {
                DownloadObserveService.currentTask = taskEntity;
            }
        }
        // Updates of any type other than 1 or 2 end here, so they never stop the service.
        if (taskEntity.getDownloadType() != 1 && taskEntity.getDownloadType() != 2) {
            return;
        }
        // Count downloads that are still pending or in progress
        int pendingCount = 0;
        try {
            // Rows with download_type 0 or -1 count as pending, and the count is the first column
            // of the single result row.
            Cursor cursor = DownloadDbHelper.getInstance().getReadableDatabase()
                    .rawQuery("select count(*) from file_info where download_type=0 or download_type=-1", null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            pendingCount = count;
        } catch (Exception e) {
            String message = e.getMessage();
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
        }
        if (pendingCount <= 0) {
            service.stopSelf();
            if (DownloadObserveService.currentTask != null) {
                final RemoteViews remoteViews = service.remoteViews;
                if (remoteViews != null) {
                    final DownloadTask task = taskEntity.getTask();
                    remoteViews.setTextViewText(R.id.tvNoticeName, task != null ? task.getFilename() : null);
                }
                notificationBuilder.setCustomContentView(service.remoteViews);
                notificationBuilder.setCustomBigContentView(service.remoteViews);
                final Notification build = notificationBuilder.build();
                final NotificationManager notificationManager = service.notificationManager;
                if (notificationManager != null) {
                    // Posting under foregroundId replaces the foreground notification with this
                    // update's filename.
                    notificationManager.notify(DownloadObserveService.foregroundId, build);
                }
            }
        }
    }
}
