/*
 * Renames a video file and brings the app's records in line with the new name. On Dispatchers.IO
 * it first tries a MediaStore rename through the item's uri and falls back to File.renameTo on its
 * path. That step yields the new path or uri string, or null on failure. On Dispatchers.Main it
 * then rewrites the file_info row from oldPath to that value, posts MyEvent(10001) and shows a
 * toast. Finally it dismisses the dialog under the same Activity checks as DeleteFileTask.
 */
package app.viewmodel.job

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import app.media.MediaUtils
import app.media2.FileUtils2
import app.media2.MediaUriHelper
import app.viewmodel.LaunchTask
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.app.VideoDownApplication
import com.obsavel.maincomponent.event.MyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File
import tv.danmaku.ijk.media.player.bean.VideoFileData

internal class RenameFileTask constructor(
    private val data: VideoFileData,
    private val newName: String,
    private val oldPath: String,
    private val context: Context?,
    private val dialog: Dialog?) : LaunchTask {

    override suspend fun run() {
        withContext(Dispatchers.IO) {
            // filePath stays null unless a rename succeeds; it is the IO block's result and
            // decides success or failure on the main thread.
            var filePath: String? = null
            // Nothing is attempted when newName is empty or when the data has neither a uri nor a
            // path, so filePath stays null and the failure toast is shown.
            if (data != null && !TextUtils.isEmpty(newName) &&
                (data.uri != null || !TextUtils.isEmpty(data.path))) {
                // parts[1] is appended after a dot as the extension; e.g. newName "clip" with
                // "mp4" gives "clip.mp4", and with an empty parts[1] just "clip".
                val parts = FileUtils2.splitFileName(data.name)
                if (data.uri != null) {
                    // renameMedia holds the number of rows MediaStore updated; it stays 0 below
                    // API 29 or when the guard fails, which sends control to the file fallback
                    // below.
                    var renameMedia = 0
                    val newFileName = TextUtils.concat(newName, if (TextUtils.isEmpty(parts[1])) "" else TextUtils.concat(".", parts[1])).toString()
                    if (data.uri != null && !data.name.isNullOrBlank() && (!newFileName.isBlank())) {
                        MediaUtils.debugLog(data.toString(), printAble = true)
                        var cr = VideoDownApplication.instance.contentResolver
                        val values = ContentValues()
                        // Android 10+: rename through MediaStore, marking the entry pending while it changes
                        if (Build.VERSION.SDK_INT >= 29) {
                            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                            cr?.update(data.uri, values, null, null)
                            // Cleared so that the second update sends a fresh set: IS_PENDING 0
                            // with the new title, display name and, when one is found, the MIME
                            // type.
                            values.clear()
                            val mimeType = FileUtils2.getMimeType(newFileName)
                            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                            values.put(MediaStore.MediaColumns.TITLE, newFileName)
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName)
                            if (mimeType != null && !mimeType.isBlank()) {
                                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                            }
                            // A null resolver or zero updated rows leaves renameMedia at 0.
                            renameMedia = cr?.update(data.uri, values, null, null) ?: 0
                        }
                    }
                    MediaUtils.debugLog("renameMediaName------------" + renameMedia + "-------newFileName--:" + newFileName, printAble = true)
                    if (renameMedia > 0) {
                        MediaUriHelper.INSTANCE.scanVideoFile(data)
                        // After a MediaStore rename, the uri string, not a file path, becomes the
                        // value written to file_info.
                        filePath = data.uri.toString()
                    } else {
                        // Fallback rename on disk within the same parent directory, e.g.
                        // /a/b/old.mp4 with newName "new" becomes /a/b/new.mp4; if the file no
                        // longer exists, filePath stays null.
                        if (!TextUtils.isEmpty(data.path)) {
                            val file = File(data.path)
                            if (file.exists()) {
                                filePath = TextUtils.concat(file.parent,
                                    File.separator,
                                    newName,
                                    if (TextUtils.isEmpty(parts[1])) "" else TextUtils.concat(".",
                                        parts[1])).toString()
                                val renameTo = File(data.path).renameTo(File(filePath))
                                if (renameTo) {
                                    MediaUriHelper.INSTANCE.scanMediaFile(filePath)
                                } else {
                                    // A failed renameTo resets filePath so the main-thread step
                                    // reports failure.
                                    filePath = null
                                }
                            }
                        }
                    }
                } else {
                    // Items with only a path go straight to the disk rename, with the same naming
                    // and null-on-failure rules.
                    val file = File(data.path)
                    if (file.exists()) {
                        filePath = TextUtils.concat(file.parent,
                            File.separator,
                            newName,
                            if (TextUtils.isEmpty(parts[1])) "" else TextUtils.concat(".",
                                parts[1])).toString()
                        val renameTo = File(data.path).renameTo(File(filePath))
                        if (renameTo) {
                            MediaUriHelper.INSTANCE.scanMediaFile(filePath)
                        } else {
                            filePath = null
                        }
                    }
                }
            }
            filePath
        }.also { filePath ->
            withContext(Dispatchers.Main) {
                // The row is matched by oldPath, so the update succeeds only if oldPath equals the
                // stored path. A failed update shows the failure toast even though the file itself
                // was renamed.
                if (!filePath.isNullOrEmpty()) {
                    val execSqlSuc = MediaUtils.execSql(sql = "update file_info set file_path=? where file_path=?",
                        bindArgs = arrayOf(filePath, oldPath))
                    if (execSqlSuc) {
                        EventBus.getDefault().post(MyEvent(10001, null))
                        MediaUriHelper.INSTANCE.scanVideoFile(data)
                        Toast.makeText(context, R.string.str_rename_success, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_rename_fail, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, R.string.str_rename_fail, Toast.LENGTH_SHORT).show()
                }
                // Same dialog handling as after a delete: dismiss only on a non-finishing
                // Activity, with errors logged in debug mode.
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
