/*
 * Shows download-history records in a RecyclerView list, with one placeholder row whenever the
 * list is empty. getItemCount and getItemViewType decide between the placeholder type 10000 and
 * the record type 10001. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills record rows. A record whose adType is 5 becomes a native ad slot. Every other record shows
 * its file name, date, size, a Glide thumbnail and a formatted duration. It also gets four click
 * handlers built from HistoryActionListener with action codes 0 to 3.
 */
package com.obsavel.videodownload.mvp.ui.adapter

import app.ui.download.AdResultHandler
import adapterlistener.HistoryActionListener
import android.media.MediaMetadataRetriever
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.sysalor.ad.AdLoad
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.videodownload.mvp.model.bean.TaskEntity
import tv.danmaku.ijk.media.player.adapter.MyViewHolder
import app.media.MediaUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tv.danmaku.ijk.media.player.bean.VideoFileData

class HistoryAdapter(datas: ArrayList<TaskEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the constructor's list itself rather than a copy, so changes made to that list are
     * seen by this adapter.
     */
    var items: ArrayList<TaskEntity> = datas
    /**
     * Exposed to Java as a plain field and null until some caller assigns it.
     */
    @JvmField
    var itemClickListener: HistoryItemClickListener? = null
    /**
     * Exposed to Java as a plain field; each adapter starts with its own empty set.
     */
    @JvmField
    var selectedKeys: HashSet<String> = HashSet()

    /**
     * An empty list still reports one row so the placeholder layout can be shown; 0 items gives 1,
     * while 3 items gives 3.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            1
        } else {
            items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds a MyViewHolder for both view types.
        val myHolder = holder as MyViewHolder
        // 10000 is the view type of the empty placeholder
        if (getItemViewType(position) != 10000) {
            // Indexing is in range because the record type is only used when items is non-empty,
            // and the count then equals items.size.
            val task = items[position]
            // A missing file record falls back to a default VideoFileData, so the text and
            // listener code below always has an object to read.
            val videoFileData = task.videoFileData ?: VideoFileData()
            // Ad slots hide the content card and request a native ad for the history placement
            // again on every bind of that row.
            if (task.adType == 5) {
                myHolder.itemView.findViewById<RelativeLayout>(R.id.rlItemDownloadRecordAds).visibility = View.VISIBLE
                myHolder.itemView.findViewById<FrameLayout>(R.id.cvItemDownloadRecordContent).visibility = View.GONE
                AdLoad.load(placement = "history_native", adListener = AdResultHandler(myHolder))
            } else {
                // Rows are recycled between ad and record entries, so each branch sets the
                // visibility of both containers explicitly.
                myHolder.itemView.findViewById<RelativeLayout>(R.id.rlItemDownloadRecordAds).visibility = View.GONE
                myHolder.itemView.findViewById<FrameLayout>(R.id.cvItemDownloadRecordContent).visibility = View.VISIBLE
                myHolder.itemView.findViewById<TextView>(R.id.tvItemName).text = videoFileData.name
                myHolder.itemView.findViewById<TextView>(R.id.tvItemTime).text = videoFileData.date
                myHolder.itemView.findViewById<TextView>(R.id.tvItemSize).text = MediaUtils.formatFileSize(videoFileData.size)
                // The thumbnail, duration label and play icon are set only when a type string
                // exists and it contains video, audio or image.
                videoFileData.type?.let {
                    // A content URI is preferred as the load source, and the file path is used
                    // when no URI is present.
                    val url = videoFileData.uri?.toString() ?: videoFileData.path
                    val type = videoFileData.type
                    if (type.contains("video") || type.contains("audio")) {
                        // Only devices whose brand is google request a specific video frame; other
                        // brands let Glide load the url with its defaults.
                        if (Build.BRAND.equals("google", ignoreCase = true)) {
                            // Thumbnail from the closest frame at one second
                            val frameOptions = RequestOptions.frameOf(1000000)
                            // OPTION_CLOSEST takes the frame nearest to 1,000,000 microseconds,
                            // rather than the nearest sync frame.
                            frameOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                            frameOptions.transform(CenterCrop())
                            // DiskCacheStrategy.ALL keeps both the source data and the decoded
                            // result on disk, so rebinding a row can reuse them.
                            Glide.with(myHolder.itemView.context).load(url).apply(frameOptions).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistory))
                        } else {
                            Glide.with(myHolder.itemView.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistory))
                        }
                        myHolder.itemView.findViewById<TextView>(R.id.tvItemDuration).visibility = View.VISIBLE
                        if (videoFileData.duration > 0) {
                            myHolder.itemView.findViewById<TextView>(R.id.tvItemDuration).visibility = View.VISIBLE
                            myHolder.itemView.findViewById<TextView>(R.id.tvItemDuration).text = run {
                                var time = ""
                                // The duration is in milliseconds and is cut to whole seconds; for
                                // example, 3,725,000 ms gives 3725 s, hour 1, minute 2 and second
                                // 5, shown as 01:02:05.
                                val duration = videoFileData.duration / 1000
                                val hour = duration / 3600
                                // The hour part is left out below one hour, so 65,000 ms reads
                                // 01:05, and hours of 10 or more are written without padding.
                                if (hour >= 10) {
                                    time += "$hour:"
                                } else if (hour > 0) {
                                    time += "0$hour:"
                                }
                                // Minutes are always written with two digits, and the remainder
                                // after whole hours keeps them between 0 and 59.
                                val minute = duration % 3600 / 60
                                time += if (minute >= 10) {
                                    "$minute:"
                                } else {
                                    "0$minute:"
                                }
                                val second = duration % 60
                                time += if (second >= 10) {
                                    second
                                } else {
                                    "0$second"
                                }
                                time
                            }
                        } else {
                            // A duration of zero or less hides the label instead of showing 00:00.
                            myHolder.itemView.findViewById<TextView>(R.id.tvItemDuration).visibility = View.GONE
                        }
                        myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistoryPlay).visibility = View.VISIBLE
                    } else if (type.contains("image")) {
                        Glide.with(myHolder.itemView.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistory))
                        myHolder.itemView.findViewById<TextView>(R.id.tvItemDuration).visibility = View.GONE
                        myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistoryPlay).visibility = View.GONE
                    }
                }

                // For downloadType 1, the download button and cover are hidden and the play icon
                // is switched to the history play drawable.
                if (videoFileData.downloadType == 1) {
                    myHolder.itemView.findViewById<RelativeLayout>(R.id.llItemDownload).visibility = View.GONE
                    myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistoryPlay).setImageResource(R.drawable.ic_history_play)
                    myHolder.itemView.findViewById<ImageView>(R.id.ivItemHistoryCover).visibility = View.GONE
                }
                // Each handler captures the position at bind time plus this row's file data, with
                // code 0 for share, 1 for more, 2 for the image area and 3 for download.
                myHolder.itemView.findViewById<RelativeLayout>(R.id.llItemShare).setOnClickListener(HistoryActionListener(this, position, videoFileData,0))
                myHolder.itemView.findViewById<RelativeLayout>(R.id.llItemMore).setOnClickListener(HistoryActionListener(this, position, videoFileData,1))
                myHolder.itemView.findViewById<RelativeLayout>(R.id.rlItemHistoryImage).setOnClickListener(HistoryActionListener(this, position, videoFileData,2))
                myHolder.itemView.findViewById<RelativeLayout>(R.id.llItemDownload).setOnClickListener(HistoryActionListener(this, position, videoFileData,3))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: MyViewHolder
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView; 10000 gets
        // the empty layout and any other type gets the record layout.
        if (viewType == 10000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_empty, parent, false)
            holder = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_download_record, parent, false)
            holder = MyViewHolder(view)
        }
        return holder
    }

    /**
     * The type depends only on whether the list is empty, never on position, so every real row
     * shares type 10001.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) {
            10000
        } else 10001
    }
    /**
     * Callback contract carrying the clicked view, its position and the file data of that row.
     */
    interface HistoryItemClickListener {
        fun onItemClick(view: View, pos: Int, videoFileData: VideoFileData)
    }
}
