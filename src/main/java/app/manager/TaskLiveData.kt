package app.manager

import androidx.lifecycle.MutableLiveData
import com.obsavel.videodownload.mvp.model.bean.TaskEntity

/**
 * The state changes of the download tasks: -1 started (length known), 0 progress, 1 completed,
 * 2 failed. The downloading list and the notification service observe it.
 */
object TaskLiveData {
    @JvmField
    val liveData: MutableLiveData<TaskEntity> = MutableLiveData()
}
