/*
 * Handles clicks on rows of the downloading list. A retry click moves a failed task back in front
 * of any trailing tasks with downloadType 2, builds a fresh okdownload DownloadTask for the same
 * URL and file, adds a file_info row if none exists, and swaps that task into
 * DownloadTaskManager.tasks. It then enqueues the task with a callback chosen from downloadFrom
 * and starts DownloadObserveService. Delete clicks open a confirmation dialog whose yes handler
 * gets the task. The listener edits the fragment's tasks list and adapter directly, so position
 * must still index that list when the click arrives.
 */
package app.download.click

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import com.obsavel.videodownload.mvp.ui.fragment.DownloadingFragment
import com.obsavel.videodownload.mvvm.ui.adapter.BaseAdapter
import com.obsavel.videodownload.mvvm.ui.service.DownloadObserveService
import app.dialog.CustomDialog
import app.dialog.MultiActionClickListener
import app.dialog.StarRatingClickListener
import com.liulishuo.okdownload.DownloadTask
import app.manager.DownloadCallback
import app.manager.DownloadTaskManager
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum
import app.media.MediaUtils

/**
 * Keeps the fragment to read its tasks, adapter, view and context, so the fragment's view must
 * exist on retry, because the RecyclerView lookup below is force-unwrapped.
 */
class DownloadItemClickListener(private val fragment: DownloadingFragment) :
    BaseAdapter.ItemClickListener {
    /**
     * Dispatches on the clicked view's id; clicks from any other view are ignored after the task
     * lookup.
     */
    override fun viewClick(position: Int, view: View) {
        // position must be a valid index into tasks.
        val task: TaskEntity = fragment.tasks[position]

        when (view.id) {
            //（失败的下载）重新下载
            R.id.btnItemDownloadAgain -> {
                // The task is taken out first so the scan below sees only the other rows, and is
                // then reinserted as waiting (-1).
                fragment.tasks.removeAt(position) //移除自己
                task.downloadType = -1 //等待下载

                // Counts the run of downloadType 2 entries at the end of the list. For example,
                // [A(-1), B(2), C(2)] gives count 2, and the task is inserted at 3 - 2 = 1, giving
                // [A, task, B, C].
                var count = 0
                var i = fragment.tasks.size - 1
                while (i > -1 && fragment.tasks[i].downloadType == 2) {
                    ++count
                    i--
                }
                // If every remaining entry is type 2, or the list is empty, count equals size and
                // the task goes to index 0.
                fragment.tasks.add(fragment.tasks.size - count, task)

                // With the example above, size is 4 after insertion, so the refresh starts at 4 -
                // 1 - 2 = 1 and covers 3 rows, from the reinserted task to the end.
                fragment.adapter?.notifyItemRangeChanged(fragment.tasks.size - 1 - count, count+1)

                // Turning off change animations stops the changed rows from cross-fading when they
                // rebind.
                val list: RecyclerView? = fragment.view?.findViewById(R.id.rvDownloading)
                (list!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

                val downloadUrl = task.downloadUrl
                // Uses the stored URL and file again. The loop below finds the older manager entry
                // by this task's id.
                val mTask = DownloadTask(
                    downloadUrl,
                    Uri.fromFile(task.file),
                    0,
                    4096,
                    16384,
                    65536,
                    2000,
                    true,
                    1000,
                    null,
                    null,
                    false,
                    false,
                    null,
                    1,
                    null
                )

                //重新开始的任务生效没
                if (MediaUtils.debug) Log.e("MMM main", "=== 重新开始下载的任务id： ${mTask.id} ${Thread.currentThread().name}")
                // The row is inserted only when no file_info row has this path, so repeated
                // retries of one file do not add duplicates. A new row starts at download_type -1
                // with zero offset and length.
                if (!MediaUtils.existsRow(
                        "select id from file_info where file_path = ?",
                        arrayOf(mTask.file?.path)
                    )
                ) {
                    MediaUtils.execSql(
                        "insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from) values(?,?,?,?,?,?)",
                        arrayOf<Any?>(
                            mTask.file?.path, downloadUrl, -1, 0, 0, ""
                        )
                    )
                }

                // Swaps in the new task at the same index for each matching id (a task missing from
                // the list, e.g. after a restart, is added first) and enqueues it. Its listener is
                // rebuilt from the stored downloadFrom string. Unknown strings get a
                // default DownloadCallback. The ins_* variants pass 1, 2 or 3.
                if (DownloadTaskManager.tasks.none { it.id == mTask.id }) DownloadTaskManager.tasks.add(mTask)
                for ((i, taskNow) in DownloadTaskManager.tasks.withIndex()) {
                    if(taskNow.id == mTask.id) {
                        DownloadTaskManager.tasks[i] = mTask
                        mTask.enqueue(when(task.downloadFrom){
                            "facebook", "video_photo_data_from_enum_url_fb" -> DownloadCallback(VideoPhotoDataFromEnum.URL_FB, null)
                            "video_photo_data_from_enum_feed" -> DownloadCallback(VideoPhotoDataFromEnum.FEED, null)
                            "video_photo_data_from_enum_story" -> DownloadCallback(VideoPhotoDataFromEnum.STORY, null)
                            "video_photo_data_from_enum_label" -> DownloadCallback(VideoPhotoDataFromEnum.LABEL, null)
                            "video_photo_data_from_enum_igtv" -> DownloadCallback(VideoPhotoDataFromEnum.IGTV, null)
                            "video_photo_data_from_enum_save" -> DownloadCallback(VideoPhotoDataFromEnum.SAVE, null)
                            "video_photo_data_from_enum_image" -> DownloadCallback(VideoPhotoDataFromEnum.IMAGE, null)
                            "ins", "video_photo_data_from_enum_url_ins" -> DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null)
                            "ins_video" -> DownloadCallback(VideoPhotoDataFromEnum.URL_INS, 1)
                            "ins_cover" -> DownloadCallback(VideoPhotoDataFromEnum.URL_INS, 2)
                            "ins_cover_and_video" -> DownloadCallback(VideoPhotoDataFromEnum.URL_INS, 3)
                            "tiktok", "video_photo_data_from_enum_url_tiktok" -> DownloadCallback(VideoPhotoDataFromEnum.URL_TIKTOK, null)
                            "video_photo_data_from_enum_url_twitter" -> DownloadCallback(VideoPhotoDataFromEnum.URL_TWITTER, null)
                            "video_photo_data_from_enum_fb" -> DownloadCallback(VideoPhotoDataFromEnum.FB, null)
                            "video_photo_data_from_enum_default" -> DownloadCallback(VideoPhotoDataFromEnum.DEFAULT, null)
                            else -> DownloadCallback()
                        })
                    }
                }

                // Skipped when the fragment has no activity. From API 34 on it is a plain service,
                // as in UrlDownloadCallback.
                this.fragment.activity?.let { if (Build.VERSION.SDK_INT < 34) ContextCompat.startForegroundService(it, Intent(it, DownloadObserveService::class.java)) else it.startService(Intent(it, DownloadObserveService::class.java)) }
            }
            //删除未完成或失败的任务前先弹窗确认
            R.id.btnItemDownloadingDel, R.id.btnItemFailedDel -> {
                // Both delete buttons share one confirmation flow.
                if (MediaUtils.debug) Log.e("MMM main 点击", "=== long点击 ${Thread.currentThread().name}")
                // requireContext throws if the fragment is no longer attached, so this must run
                // while the fragment is on screen.
                CustomDialog(this.fragment.requireContext(), R.layout.dialog_choose).apply {
                    findViewById<TextView>(R.id.tvTitle)!!.text = fragment.resources.getString(R.string.str_del_choose)
                    // The no handler gets the dialog so it can act on it; the yes handler below
                    // also gets the clicked task.
                    findViewById<TextView>(R.id.tvNo)!!.setOnClickListener(
                        StarRatingClickListener(
                            this@DownloadItemClickListener.fragment.requireContext(),
                            this,
                            2))
                    findViewById<TextView>(R.id.tvYes)!!.setOnClickListener(
                        MultiActionClickListener(
                            this@DownloadItemClickListener.fragment.requireContext(),
                            this,
                            task,
                            2))
                    // Shown only after both buttons have their listeners.
                    show()
                }

            }
        }
    }

}
