package kotlinx.android.synthetic.main.activity_language

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tiktok.videodownload.videodownloaderfortiktok.R

// The views of layout activity_language, looked up in the activity.
val Activity.ivEnter: View get() = findViewById(R.id.ivEnter)
val Activity.rvLanguage: RecyclerView get() = findViewById(R.id.rvLanguage)
