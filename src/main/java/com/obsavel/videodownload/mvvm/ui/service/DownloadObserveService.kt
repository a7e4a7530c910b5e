/*
 * Runs as a foreground service that shows a low-importance notification on the "download" channel
 * and keeps a DownloadObserver registered on TaskLiveData.liveData while it lives. Each start
 * rebuilds the channel, RemoteViews preset to the completed state, and a builder whose tap sends a
 * broadcast to NotificationClickReceiver. It then promotes the service with notificationId and
 * records that id in foregroundId. The companion holds state readable outside the service.
 * onDestroy drops the notification and unregisters the observer, because observeForever has no
 * lifecycle to remove it automatically.
 */
package com.obsavel.videodownload.mvvm.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.collection.LruCache
import androidx.core.app.NotificationCompat
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import com.obsavel.videodownload.mvvm.ui.receiver.NotificationClickReceiver
import app.download.notification.DownloadObserver
import app.manager.TaskLiveData
import app.media.MediaUtils

//是消息通知栏的前台运行服务
class DownloadObserveService : Service() {
    /**
     * Public so other classes can post updates; it is null until the first onStartCommand.
     */
    @JvmField
    var notificationManager: NotificationManager? = null
    /**
     * Rebuilt on every start; it stays null before the first one.
     */
    @JvmField
    var remoteViews: RemoteViews? = null
    private var taskObserver: DownloadObserver? = null
    /**
     * Binding is refused, so the service runs only through start calls.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopForeground(true)
        taskObserver?.let {
            TaskLiveData.liveData.removeObserver(it)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O. Creating the same id again on a later start does not
        // make a second channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("download", "download_notification", NotificationManager.IMPORTANCE_LOW)
            notificationManager?.createNotificationChannel(channel)
        }

        remoteViews = RemoteViews(packageName, R.layout.remoteview_download_notification)
        remoteViews!!.setViewVisibility(R.id.ivNoticeTag,View.VISIBLE)
        remoteViews?.setImageViewResource(R.id.ivNoticeTag,R.drawable.ic_prompt_completed)
        remoteViews?.setViewVisibility(R.id.ivNoticeFailTag,View.GONE)
        remoteViews?.setViewVisibility(R.id.viewNoticeFailShade,View.GONE)
        remoteViews?.setTextViewText(R.id.tvNoticeStatus,resources.getString(R.string.str_download_complete))

        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "download")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_LOW) //设置该通知优先级
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setAutoCancel(true)

        //设置点击活动跳转
        val notificationAction = Intent(this, NotificationClickReceiver::class.java)
        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only there.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this, 0, notificationAction, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)

        notificationBuilder.setContentIntent(pendingIntent)
        val notification: Notification = notificationBuilder.build()

        // From Q the foreground service type is passed explicitly. From API 34 a type is required
        // and must match the one declared for the service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if(MediaUtils.debug) Log.e("startForeground", "addMessage2 ${Thread.currentThread().name}")
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        }else{
            startForeground(notificationId, notification)
        }
        // Records which id the foreground notification uses, so other code can refer to it.
        foregroundId = notificationId
        // The observer gets the builder so later updates keep this channel, icon and click intent.
        // A later start replaces the observer, so the earlier one is removed first.
        taskObserver?.let { TaskLiveData.liveData.removeObserver(it) }
        taskObserver = DownloadObserver(this, notificationBuilder)
        TaskLiveData.liveData.observeForever(taskObserver!!)

        // The default Service result is returned, which asks the system to restart the service if
        // it is killed.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object{
        /**
         * LruCache counts each entry as 1 by default, so it holds up to 5120 keys before evicting
         * the least recently used.
         */
        @JvmField
        val progressCache = LruCache<String, Int>(5120)
        /**当前下载的文件实体类**/
        @JvmField
        var currentTask: TaskEntity? = null
        /**通知栏   自定义   id**/
        @JvmField
        var notificationId = 50
        /**
         * Starts equal to notificationId (50) and is set again on each start.
         */
        @JvmField
        var foregroundId = notificationId
    }
}
