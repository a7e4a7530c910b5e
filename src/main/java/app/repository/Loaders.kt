package app.repository

import android.content.Context
import app.download2.DownloadEntity
import com.obsavel.videodownload.mvp.model.bean.TaskEntity

// The loaders' bodies run in place, in the form the view models call them from their IO context.

@Suppress("UNCHECKED_CAST")
fun DownloadRecordLoader(context: Context): List<TaskEntity> =
    DownloadRecordLoader(context, null).invokeSuspend(Unit) as List<TaskEntity>

@Suppress("UNCHECKED_CAST")
fun DownloadingLoader(): List<DownloadEntity> =
    DownloadingLoader(null).invokeSuspend(Unit) as List<DownloadEntity>
