/*
 * Loads the pending download entries on the IO dispatcher and copies each DownloadEntity field by
 * field into a new TaskEntity. It then publishes the list through the tasks LiveData.
 */
package com.obsavel.videodownload.mvvm.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.repository.DownloadingLoader
import com.obsavel.videodownload.base.BaseViewModel
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import app.download2.DownloadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.MediaUtils

class DownloadingViewModel : BaseViewModel() {
    @JvmField
    var tasks = MutableLiveData<ArrayList<TaskEntity>>()

    fun loadTasks() {
        launch({
            val data: List<DownloadEntity>? = withContext(Dispatchers.IO) {
                DownloadingLoader.getData()
            }
            val downloadTasks: ArrayList<TaskEntity> = ArrayList()
            // A null result from the loader still publishes an empty list, so observers always
            // receive a value.
            if (data != null) {
                for (file in data) {
                    val taskData = TaskEntity()
                    taskData.file = file.file
                    taskData.downloadType = file.downloadType
                    taskData.downloadUrl = file.downloadUrl
                    taskData.currentOffset = file.currentOffset
                    taskData.totalLength = file.totalLength
                    taskData.downloadFrom = file.downloadFrom
                    val dataFrom = file.downloadFrom
                    val tag = "数据来源== $dataFrom"
                    if(MediaUtils.debug) Log.e("BootBroadcast", "$tag ${Thread.currentThread().name}")
                    downloadTasks.add(taskData)
                }
            }
            // The whole list is replaced in one assignment, so observers see each load only after
            // every entry has been copied.
            tasks.value = downloadTasks
        })
    }
}
