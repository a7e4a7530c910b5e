/*
 * Deletes one file on Dispatchers.IO, then switches to Dispatchers.Main to act on the Boolean
 * result. On success it removes the matching file_info row and rescans the path. Either way it
 * posts MyEvent(10001) and shows a toast, then dismisses the dialog if the context is a live
 * Activity showing it.
 */
package app.viewmodel.job

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import app.media.MediaUtils
import app.media2.FileUtils2
import app.media2.MediaUriHelper
import app.viewmodel.LaunchTask
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.event.MyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class DeleteFileTask constructor(
    private val filePath: String,
    private val context: Context?,
    private val dialog: Dialog?) : LaunchTask {

    override suspend fun run() {
        // The delete runs off the main thread, and its Boolean result is passed into also, so none
        // of the UI work below starts until the delete has finished.
        withContext(Dispatchers.IO) {
            FileUtils2.deleteFile(filePath)
        }.also { isSuc ->
            withContext(Dispatchers.Main) {
                if (isSuc) {
                    MediaUtils.execSql(sql = "delete from file_info where file_path = ?", bindArgs = arrayOf(filePath))
                    MediaUriHelper.INSTANCE.scanMediaFile(filePath)
                    EventBus.getDefault().post(MyEvent(10001, null))
                    Toast.makeText(context, R.string.str_del_success, Toast.LENGTH_SHORT).show()
                } else {
                    EventBus.getDefault().post(MyEvent(10001, null))
                    Toast.makeText(context, R.string.str_del_fail, Toast.LENGTH_SHORT).show()
                }
                // The dialog is dismissed only through an Activity context that is not finishing.
                // Any exception from dismiss is caught and logged only when MediaUtils.debug is
                // set.
                if (context != null && context is Activity) {
                    val activity = context as Activity
                    if (!activity.isFinishing && dialog != null && dialog.isShowing) {
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            val strErr = e.toString()
                            if (MediaUtils.debug) {
                                MediaUtils.debugLog(strErr, printAble = true)
                            }
                        }
                    }
                }
            }
        }
    }

}
