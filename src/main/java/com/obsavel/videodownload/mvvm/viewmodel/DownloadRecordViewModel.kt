/*
 * Loads the download records on the IO dispatcher and publishes them through the records LiveData.
 */
package com.obsavel.videodownload.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.repository.DownloadRecordLoader
import com.obsavel.videodownload.base.BaseViewModel
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRecordViewModel : BaseViewModel() {
    @JvmField
    var records = MutableLiveData<List<TaskEntity>>()
    fun loadRecords(mContext: Context) {
        launch({
            val data: List<TaskEntity> = withContext(Dispatchers.IO) {
                DownloadRecordLoader.getData(mContext)
            }
            // This is set after withContext returns, back in launch's context, because setValue
            // must run on the main thread.
            records.value = data
        })
    }
}
