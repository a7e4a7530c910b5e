/*
 * Binds download tasks to three row layouts: ad rows, failed rows and ordinary rows whose look
 * follows the task's downloadType. getItemViewType picks the type from each TaskEntity,
 * onCreateViewHolder inflates the matching layout and keeps the parent's Context, and
 * onBindViewHolder fills the views and attaches DownloadClickListener instances that carry this
 * adapter, the row position and a per-button code. dataList is the public list passed to the
 * constructor and getItemCount reads its size directly, so changes to it need matching adapter
 * notifications or RecyclerView sees a stale count.
 */
package com.obsavel.videodownload.mvvm.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import app.media.MediaUtils
import app.media2.FileUtils2
import app.ui.download.AdResultHandler
import app.ui.download.DownloadClickListener
import com.bumptech.glide.Glide
import com.sysalor.ad.AdLoad
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.widget.RobotoRegularTextView
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import com.obsavel.videodownload.mvvm.viewmodel.DownloadingViewModel
import tv.danmaku.ijk.media.player.adapter.MyViewHolder

class DownloadingAdapter(
    val dataList: MutableList<TaskEntity>,
    viewModel: DownloadingViewModel
) : BaseAdapter() {

    /**
     * typeAd and typeFailed share one int space with the ordinary type 0, so onCreateViewHolder
     * can send any other value to the failed layout.
     */
    private val typeAd = 1
    private val typeFailed = -1
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created;
     * the status texts read it through safe calls.
     */
    private var context: Context? = null

    /**
     * adType is tested first, so a task with adType 5 is an ad row even when downloadType is 2;
     * adType 0 with downloadType 2 gives -1, and downloadType -1, 0 or 1 give 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].adType == 5) {
            typeAd
        } else if (dataList[position].downloadType == 2) {
            typeFailed
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = dataList[position]

        // Every bind of an ad row starts a new AdLoad.load for the history_native placement with a
        // handler built on the holder, so a row scrolled back into view requests again.
        if (getItemViewType(position) == typeAd) {
            AdLoad.load(placement = "history_native", adListener = AdResultHandler(holder))

        } else if (getItemViewType(position) != typeFailed) {
            holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingName).text =
                bean.file.name
            // Each branch sets the visibility of every view it shows or hides because holders are
            // recycled, and a view left in one state would otherwise carry it into another task's
            // row. A downloadType other than -1, 0 or 1 takes the empty branch and changes none of
            // these views.
            when (bean.downloadType) {
                -1 -> {
                    // Waiting state: static waiting icon, zero progress, total size and the first
                    // status string, with progress text and speed hidden.
                    holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingTag)
                        .setImageResource(R.drawable.ic_downloading_waiting)
                    holder.itemView.findViewById<View>(R.id.viewItemDownloadingShade)
                        .setBackgroundResource(R.color.color_80E9196C)

                    holder.itemView.findViewById<Button>(R.id.btnItemDownloadingDel).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemProgress).visibility =
                        View.GONE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemSpeed).visibility =
                        View.GONE

                    holder.itemView.findViewById<ProgressBar>(R.id.pbDownloading).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingStatus).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemTotalLength).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ProgressBar>(R.id.pbDownloading)
                        .progress = 0

                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemTotalLength).text =
                        MediaUtils.formatFileSize(
                            bean.totalLength
                        )

                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingStatus)
                        .text = context?.resources?.getString(R.string.download_status1)
                }

                0 -> {
                    // Active state: the tag icon is an animated GIF loaded through Glide; progress
                    // text, speed and bar are shown while status and total size are hidden.
                    val requestManager = Glide.with(holder.itemView.context)
                    requestManager
                        .asGif()
                        .load(R.drawable.ic_downloading_ing)
                        .into(holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingTag))
                    holder.itemView.findViewById<View>(R.id.viewItemDownloadingShade)
                        .setBackgroundResource(R.color.color_80E9196C)
                    // Text reads current offset over total length, each formatted by
                    // MediaUtils.formatFileSize.
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemProgress).text =
                        MediaUtils.formatFileSize(
                            bean.currentOffset
                        ) + "/" + MediaUtils.formatFileSize(
                            (bean.totalLength.toLong() + 0.01).toLong()
                        )

                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemSpeed).text =
                        bean.speed
                    // Percent done as an int: 512 of 2048 bytes gives 0.25 * 100 = 25. The
                    // division is done in double, so a zero totalLength does not throw, and
                    // ProgressBar clamps the result to its range.
                    holder.itemView.findViewById<ProgressBar>(R.id.pbDownloading)
                        .progress =
                        (bean.currentOffset.toDouble() / bean.totalLength.toLong() * 100).toInt()

                    holder.itemView.findViewById<Button>(R.id.btnItemDownloadingDel).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemProgress).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemSpeed).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ProgressBar>(R.id.pbDownloading).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingStatus).visibility =
                        View.GONE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemTotalLength).visibility =
                        View.GONE
                }

                1 -> {
                    // Finished state: success icon on a grey shade, total size and the second
                    // status string; delete, progress and speed are hidden, and the bar is
                    // INVISIBLE so it still keeps its space.
                    holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingTag)
                        .setImageResource(R.drawable.ic_downloading_succeed)
                    holder.itemView.findViewById<View>(R.id.viewItemDownloadingShade)
                        .setBackgroundResource(R.color.color_80757575)

                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemTotalLength).text =
                        MediaUtils.formatFileSize(
                            bean.totalLength
                        )

                    holder.itemView.findViewById<Button>(R.id.btnItemDownloadingDel).visibility =
                        View.GONE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemProgress).visibility =
                        View.GONE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemSpeed).visibility =
                        View.GONE

                    holder.itemView.findViewById<ProgressBar>(R.id.pbDownloading).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingStatus).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemTotalLength).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingStatus).text =
                        context?.resources?.getString(R.string.download_status2)
                }
                else -> {

                }

            }

            // The MIME type from the file name picks the cover: a video type shows the video tag
            // and loads a bitmap from the local filePath, while anything else, a null type
            // included, hides the tag and loads downloadUrl.
            val suffix = FileUtils2.getMimeType(bean.file.name)
            if (suffix != null && suffix.contains("video")) {
                holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingVideoTag).visibility =
                    View.VISIBLE
                Glide.with(holder.itemView.context)
                    .asBitmap()
                    .load(bean.filePath)
                    .into(holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingCover))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingVideoTag).visibility =
                    View.GONE
                Glide.with(holder.itemView.context)
                    .load(bean.downloadUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingCover))
            }

            // The listener holds the position from this bind with code 0 for this button; failed
            // rows use 1 and 2 and the whole row uses 3, and the index stays as bound until the
            // row is bound again.
            holder.itemView.findViewById<Button>(R.id.btnItemDownloadingDel).setOnClickListener(
                DownloadClickListener(
                    this,
                    position,
                    0
                )
            )
        } else {
            // Failed rows show only the name and cover, with separate delete and retry buttons,
            // and always load the cover from filePath without the MIME check.
            holder.itemView.findViewById<RobotoRegularTextView>(R.id.tvItemDownloadingName).text =
                bean.file.name

            holder.itemView.findViewById<Button>(R.id.btnItemFailedDel).setOnClickListener(
                DownloadClickListener(
                    this,
                    position,
                    1
                )
            )
            holder.itemView.findViewById<Button>(R.id.btnItemDownloadAgain).setOnClickListener(
                DownloadClickListener(
                    this,
                    position,
                    2
                )
            )
            Glide.with(holder.itemView.context)
                .asBitmap()
                .load(bean.filePath)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivItemDownloadingCover))
        }

        // Set for every row type, ad rows included.
        holder.itemView.setOnClickListener(DownloadClickListener(this, position, 3))
    }

    /**
     * context is overwritten with each parent's Context. Only 0 and typeAd are matched explicitly;
     * every other view type, typeFailed among them, gets the failed-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val holder: MyViewHolder
        context = parent.context
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_downloading, parent, false)
            holder = MyViewHolder(view)
        } else if (viewType == typeAd) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_download_ad, parent, false)
            holder = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_downloading_fail, parent, false)
            holder = MyViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int = dataList.size
}
