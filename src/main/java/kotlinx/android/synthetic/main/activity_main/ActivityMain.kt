/*
 * Extension properties over Activity that find the views of layout activity_main by id with
 * findViewById. Each read does a fresh lookup, and the declared type decides which methods callers
 * get without a cast.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.tabs.TabLayout
import com.obsavel.videodownload.mvvm.ui.view.NoScrollViewPager
import com.tiktok.videodownload.videodownloaderfortiktok.R

// The views of layout activity_main, looked up in the activity.
val Activity.toolBarMainActivity: Toolbar get() = findViewById(R.id.toolBarMainActivity)
val Activity.drawerMainActivity: DrawerLayout get() = findViewById(R.id.drawerMainActivity)
val Activity.viewPagerMainActivity: NoScrollViewPager get() = findViewById(R.id.viewPagerMainActivity)
val Activity.tabLayoutMainActivity: TabLayout get() = findViewById(R.id.tabLayoutMainActivity)
/**
 * From here the entries are typed as plain View, enough for click listeners and visibility, except
 * the TextView at the end, whose text callers can set.
 */
val Activity.tvNavigationInstruction: View get() = findViewById(R.id.tvNavigationInstruction)
val Activity.tvNavigationPrivacy: View get() = findViewById(R.id.tvNavigationPrivacy)
val Activity.tvRateUs: View get() = findViewById(R.id.tvRateUs)
val Activity.tvDisclaimer: View get() = findViewById(R.id.tvDisclaimer)
val Activity.iv0penApp: View get() = findViewById(R.id.iv0penApp)
val Activity.tvNavigationDownloadLocationPath: TextView get() = findViewById(R.id.tvNavigationDownloadLocationPath)
