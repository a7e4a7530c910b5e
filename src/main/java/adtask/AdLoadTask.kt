package adtask

import android.content.Context
import app.viewmodel.LaunchTask
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.obsavel.videodownload.ads.util.AdViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Reads the advertising id info off the main thread and hands it to the view model.
 * The completion argument is not used.
 */
class AdLoadTask(
    private val context: Context,
    private val adModel: AdViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : LaunchTask {
    override suspend fun run() {
        val info = withContext(Dispatchers.IO) {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        }
        adModel.advertisingIdInfo.postValue(info)
    }
}
