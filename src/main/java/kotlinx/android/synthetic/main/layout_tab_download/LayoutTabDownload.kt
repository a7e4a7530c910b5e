package kotlinx.android.synthetic.main.layout_tab_download

import android.app.Activity
import android.widget.TextView
import com.tiktok.videodownload.videodownloaderfortiktok.R

// The views of layout layout_tab_download (a tab's custom view), looked up in the activity.
val Activity.tvTabDownload: TextView? get() = findViewById(R.id.tvTabDownload)
