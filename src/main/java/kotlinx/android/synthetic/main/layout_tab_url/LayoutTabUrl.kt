package kotlinx.android.synthetic.main.layout_tab_url

import android.app.Activity
import android.widget.TextView
import com.tiktok.videodownload.videodownloaderfortiktok.R

// The views of layout layout_tab_url (a tab's custom view), looked up in the activity.
val Activity.tvTabUrl: TextView? get() = findViewById(R.id.tvTabUrl)
