package app.manager

import com.liulishuo.okdownload.DownloadTask

/**
 * The tasks of the main download path that are waiting or running. A task leaves the list when it
 * completes or is deleted.
 */
object DownloadTaskManager {
    @JvmField
    val tasks: ArrayList<DownloadTask> = ArrayList()
}
