/*
 * Hosts the main screen: a side drawer, a two-page pager that cannot be swiped and has matching
 * custom tabs, and the wiring to ads, analytics, remote config and the event bus. onCreate builds
 * the pages and tabs, attaches the presenter, registers for bus events and for three ad broadcast
 * receivers, and onDestroy undoes the bus and receiver registration. Bus events switch to the
 * download page, grant reward download counts, open cached media held by AdInterstitialHelper, or
 * start the ad flow ratio setup. Back press closes the drawer first and otherwise shows an exit
 * dialog that may carry a native ad.
 */
package com.obsavel.videodownload.mvp.ui.activity

import app.ads.AdExtKt2
import app.ads.AdInterstitialHelper
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.AdBroadcastReceiver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.event.MyEvent
import com.obsavel.videodownload.mvp.ui.adapter.MainPagerAdapter
import com.obsavel.videodownload.mvp.ui.fragment.DownloadInfoFragment
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment
import com.obsavel.videodownload.mvvm.ui.activity.InstructionsDetailActivity
import com.obsavel.videodownload.mvvm.viewmodel.MainViewModel
import contract.MainView
import app.dialog.AdResultHandler
import app.dialog.CustomDialog
import app.dialog.DialogHelper
import app.dialog.MultiActionClickListener
import events.AdEvent
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.layout_tab_download.*
import kotlinx.android.synthetic.main.layout_tab_url.*
import app.startup.DialogDismissListener
import app.startup.DownloadAdListener
import app.startup.PlayAdListener
import app.startup.RewardAdListener
import app.startup.TabClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.SpHelper
import app.presenter.MainPresenter
import tv.danmaku.ijk.media.player.VideoPhotoActivity
import tv.danmaku.ijk.media.player.bean.VideoFileData
import tv.danmaku.ijk.media.player.utils.PrefUtils
import app.media.ClickDebouncer
import app.media.MediaUtils

class MainActivity : RxBaseActivity<MainPresenter>(), MainView,
    View.OnClickListener {

    companion object {
        /**
         * Starts this activity with its entry extras. shareText is added only when non-empty, so a
         * launch with "" leaves the extra absent and onCreate passes nothing on to the URL page.
         * The other three extras are always put, even when null.
         */
        fun launch(context: Context, shareText: String?, clickType: String?, clickValue: String?, h5Url: String?) {
            Intent(context, MainActivity::class.java).apply {
                if (!TextUtils.isEmpty(shareText)) {
                    putExtra("shareText", shareText)
                }
                putExtra("clickType", clickType)
                putExtra("clickValue", clickValue)
                putExtra("h5Url", h5Url)
                context.startActivity(this)
            }
        }
    }

    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * Index of the page and tab shown first; 0 is the URL page because fragments are added in that
     * order in onCreate.
     */
    private var mTab: Int = 0

    private var mPlayAdReceiver: AdBroadcastReceiver? = null
    private var mDownloadAdReceiver: AdBroadcastReceiver? = null
    private var mRewardAdReceiver: AdBroadcastReceiver? = null
    /**
     * Page order here is the pager index used by selectTab and the tag 10039 handler: 0 is the URL
     * page, 1 is the download list.
     */
    private val fragments = arrayListOf<Fragment>()

    private val viewModel: MainViewModel by viewModels()
    
    /**
     * Main-looper handler passed to the view model when the tag 10014 sticky event arrives.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Sent as the "type" extra to the instructions screen by initHistory; it is never changed in
     * this class.
     */
    private var defaultTab = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered again in onResume, so the ad loader is pointed at this activity each time it
        // returns to the foreground.
        AdLoad.register(this)
        //取消activity切换动画
        overridePendingTransition(0, 0)
        setContentView(R.layout.activity_main)
        // EventBus delivers any sticky MyEvent posted earlier during this call, so onEventSticky
        // can run here, before the pager and tabs exist.
        EventBus.getDefault().register(this)

        // May start the instructions screen on top of this one. See initHistory for the once-only
        // check.
        initHistory()
        //设置toolbar
        setSupportActionBar(toolBarMainActivity)

        // The toggle is added as a drawer listener and synced so the toolbar icon matches the
        // drawer's open or closed state.
        val drawerToggle = ActionBarDrawerToggle(this, drawerMainActivity, toolBarMainActivity, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerToggle.apply {
            drawerMainActivity .addDrawerListener(this)
            syncState()
        }
        //禁止左右滑动切换
        viewPagerMainActivity.setScroll(false)
        //初始化fragment
        UrlDownloadFragment().apply {
            // Type 3 and any shared text from the launch intent go to the URL page as arguments,
            // so a share into the app arrives there.
            arguments = Bundle().apply {
                putInt("type", 3)
                val shareText = intent.getStringExtra("shareText")
                if (shareText != null) {
                    putString("shareText", shareText)
                }
            }
            //添加到listFragment
            fragments.add(this)
        }

        DownloadInfoFragment().apply {
            fragments.add(this)
        }
        //初始化adapter
        MainPagerAdapter(supportFragmentManager, fragments).apply {
            pagerAdapter = this
            viewPagerMainActivity.adapter = this
        }

        // Tabs are added in the same order as the pages, so tab index and page index match.
        val tabUrl = tabLayoutMainActivity.newTab().setCustomView(R.layout.layout_tab_url)
        val tabDownload = tabLayoutMainActivity.newTab().setCustomView(R.layout.layout_tab_download)
        tabLayoutMainActivity .addTab(tabUrl)
        tabLayoutMainActivity .addTab(tabDownload)

        //tab点击事件
        tabUrl.view.setOnClickListener(TabClickListener(this@MainActivity, 1))
        // The two tab listeners get 1 and 2, while selectTab and the pager use indexes 0 and 1.
        tabDownload.view.setOnClickListener(TabClickListener(this@MainActivity, 2))
        //设置默认
        selectTab(mTab)
        viewPagerMainActivity.setCurrentItem(mTab, true)

        tvNavigationInstruction.setOnClickListener(this)
        tvNavigationPrivacy.setOnClickListener(this)
        tvRateUs.setOnClickListener(this)
        tvDisclaimer.setOnClickListener(this)
        iv0penApp.setOnClickListener(this)

        // Shows the download folder path in the drawer once; it is not refreshed later in this
        // class.
        tvNavigationDownloadLocationPath.text = ClickDebouncer.getDownloadPath()

        // The flag is cleared before the dialog is shown, so the disclaimer opens on only the
        // first launch. Later views come from the drawer entry handled in onClick.
        if (PrefUtils.getLaunchFirst(this)) {
            PrefUtils.saveLaunchFirst(this, false)
            CustomDialog(this, R.layout.dialog_disclaimer).apply {
                findViewById<AppCompatButton>(R.id.btnDisclaimerConfirm)
                    .setOnClickListener(DialogDismissListener(this, 1))
                setCanceledOnTouchOutside(false)
                show()
            }
        }

        // The presenter is built and attached only after the views exist, and then the view
        // model's delayed init is started.
        presenter = MainPresenter(this)
        presenter.attach(this, null)
        viewModel.launchInitMopubDelay()

        // A new remote config instance is set up only when no reference is held or the weak
        // reference has been cleared. Otherwise the existing instance is reused.
        if (AnalyticsTracker.remoteConfigRef == null || AnalyticsTracker.remoteConfigRef!!.get() == null) {
            var remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings : FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200L) // 12小时
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            AnalyticsTracker.remoteConfigRef = WeakReference<FirebaseRemoteConfig>(remoteConfig)
        }
        // A fetch and activate is requested on each onCreate. The settings above limit real
        // fetches to one per 43200 seconds, and the completion result is ignored.
        AnalyticsTracker.remoteConfigRef!!.get()!!.fetchAndActivate().addOnCompleteListener { }

        // 注册广告广播
        mPlayAdReceiver = AdBroadcastReceiver.registerAdReceiver(this, "play_ad_interstitial")
        // Each of the three receivers is registered under its own action name with one listener.
        // onDestroy unregisters them.
        mPlayAdReceiver?.addAdListener(PlayAdListener)
        mDownloadAdReceiver =
            AdBroadcastReceiver.registerAdReceiver(this, "download_ad_interstitial")
        mDownloadAdReceiver?.addAdListener(DownloadAdListener)
        mRewardAdReceiver = AdBroadcastReceiver.registerAdReceiver(this, "reward_video")
        mRewardAdReceiver?.addAdListener(RewardAdListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the ad loop the view model runs, so it does not outlive the activity.
        viewModel.stopAdsLoop()
        try {
            // Each receiver is set to null after unregistering so it is not unregistered twice.
            // Any failure in this block is caught and the activity is finished instead.
            mPlayAdReceiver?.let {
                unregisterReceiver(it)
                mPlayAdReceiver = null
            }
            mDownloadAdReceiver?.let {
                unregisterReceiver(it)
                mDownloadAdReceiver = null
            }
            mRewardAdReceiver?.let {
                unregisterReceiver(it)
                mRewardAdReceiver = null
            }
        } catch (e: Throwable) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdEvent) {
        // Type 1003 is the reward unlock. It logs the event, shows a tip built with the number 2,
        // and adds 2 to the stored reward count.
        if (event.type == 1003) {
            AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                "广告解锁下载次数成功",
                "广告解锁下载次数成功"
            )
            val tips = String.format(resources.getString(R.string.str_reward_tips), 2)
            Toast.makeText(this, tips, Toast.LENGTH_LONG).show()
            // The count is read from the "video_download_info" preferences and written back
            // through SpHelper. For example, a stored 3 becomes 5.
            val num = getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getInt("reward_times", 0)
            SpHelper.saveInt(this@MainActivity, "reward_times", num + 2)
        } else if (event.type == 1001) {// 来自缓存播放
            if (MediaUtils.debug) {
                Log.e("MainActivity", "[Interstitial] 跳转缓存播放, thread=${Thread.currentThread().name}")
            }
            // Nothing happens unless all three helper fields are set. extraList then decides which
            // jumpToVideoPhotoActivity overload is used.
            if (AdInterstitialHelper.dataList != null && AdInterstitialHelper.activityRef != null && AdInterstitialHelper.dataFrom != null) {
                if (AdInterstitialHelper.extraList != null) {
                    VideoPhotoActivity.jumpToVideoPhotoActivity(
                        AdInterstitialHelper.activityRef!!.get() as Activity?,
                        AdInterstitialHelper.dataList as ArrayList<VideoFileData>,
                        AdInterstitialHelper.extraList as ArrayList<VideoFileData>,
                        AdInterstitialHelper.dataFrom
                    )
                } else {
                    VideoPhotoActivity.jumpToVideoPhotoActivity(
                        AdInterstitialHelper.activityRef!!.get() as Activity?, AdInterstitialHelper.dataList as ArrayList<VideoFileData>, AdInterstitialHelper.dataFrom
                    )
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventSticky(event: MyEvent) {
        if (MediaUtils.debug) {
            Log.e("MainActivity", "event=${event.tag}, thread=${Thread.currentThread().name}")
        }
        // Only tag 10014 is handled. Because this subscriber is sticky, a 10014 posted before
        // registration still starts the ad flow ratio setup.
        if (event.tag == 10014) {
            viewModel.launchInitAdsFlowRatio(
                this@MainActivity,
                mainHandler
            )
        }
    }

    /**
     * 收到事件后切换到下载列表页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyEvent) {
        if (MediaUtils.debug) {
            Log.e("MainActivity", "event=${event.tag}, thread=${Thread.currentThread().name}")
        }
        // Tag 10039 moves to the download list: it recolours the tabs, jumps the pager to page 1
        // without animation, and selects tab 1.
        if (event.tag == 10039) {
            selectTab(1)
            viewPagerMainActivity.setCurrentItem(1, false)
            tabLayoutMainActivity.getTabAt(1)?.select()
        }
    }

    /**
     * The first back press closes an open drawer. Only with the drawer closed does it log the
     * event and show the exit dialog.
     */
    override fun onBackPressed() {
        //如果打开则先关闭
        if (drawerMainActivity.isDrawerOpen(GravityCompat.START)) {
            drawerMainActivity.closeDrawer(GravityCompat.START)
        } else {
            // Handed to the exit button's listener together with the dialog and the value 1.
            val dismissListener = TabClickListener(this, 0)

            AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                "App触发退出广告弹窗",
                "App触发退出广告弹窗"
            )
            val mDialog = CustomDialog(this, R.layout.dialog_exit)

            // The exit native ad is requested only when its placement is configured. The result
            // handler gets the dialog, so the dialog is shown either way, with or without an ad.
            if (AdLoad.isConfigured("exitapp_ad_native")) {
                AdLoad.load(
                    null,
                    "exitapp_ad_native",
                    false,
                    AdResultHandler(
                        this@MainActivity,
                        mDialog
                    )
                )
            }
            mDialog.apply {
                findViewById<Button>(R.id.tvExit).setOnClickListener(
                    MultiActionClickListener(this@MainActivity, this, dismissListener, 1)
                )
                // The dialog is pinned to the bottom of the window and shown after the exit
                // button's listener is set.
                setCancelable(false)
                setCanceledOnTouchOutside(true)
                window?.setGravity(Gravity.BOTTOM)
                show()
            }
        }
    }

    /**
     * Only types 0 and 1 change the tab text colours, with the active tab in the theme colour and
     * the other in grey. Any type still selects the tab at that index, if one exists, and
     * invalidates the options menu.
     */
    fun selectTab(type: Int) {
        //更新menu
        invalidateOptionsMenu()
        //选择
        when (type) {
            0 -> {
                tvTabDownload?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BBBBBB
                    )
                )
                tvTabUrl?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_theme
                    )
                )
            }

            1 -> {
                tvTabUrl?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_BBBBBB
                    )
                )
                tvTabDownload?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_theme
                    )
                )
            }
        }
        //处理tab
        tabLayoutMainActivity.getTabAt(type)?.select()
        // Logs which tab was chosen. Types other than 0 and 1 log nothing.
        when (type) {
            0 -> AnalyticsTracker.getInstance(this@MainActivity).logEvent("HOME_CLICK_TIKTOK", "主页点击TIKTOK")
            1 -> AnalyticsTracker.getInstance(this@MainActivity).logEvent("HOME_CLICK_HISTORY", "主页点击历史记录")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Only the home (drawer toggle) item is logged. The super call still handles every
            // item, so the toggle keeps working.
            android.R.id.home -> {
                AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                    "HOME_CLICK_SETTINGS",
                    "主页点击设置"
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvNavigationInstruction -> {
                startActivity(Intent(this, InstructionsDetailActivity::class.java))
                AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                    "SETTINGS_CLICK_INSTRUCTIONS",
                    "设置点击使用说明"
                )
            }

            R.id.tvNavigationPrivacy -> {
                // Opens the policy page in any app that handles ACTION_VIEW. If none resolves, it
                // falls back to the in-app WebViewActivity with the page passed as the "url"
                // extra.
                val uri = Uri.parse("http://privacy.app-host.example/privacy/VideoDownloader_Privacy_Policy.html")
                val it = Intent(Intent.ACTION_VIEW, uri)
                if (it.resolveActivity(this.getPackageManager()) != null) {
                    startActivity(it)
                } else {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", "http://privacy.app-host.example/privacy/VideoDownloader_Privacy_Policy.html")
                    startActivity(intent)
                }
                AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                    "SETTINGS_CLICK_PRIVACY_POLICY",
                    "设置点击隐私政策"
                )
            }

            R.id.tvRateUs -> {
                DialogHelper.showRateDialog(this, false)
                AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                    "SETTING_CLICK_RATEUS",
                    "设置点击评价我们"
                )
            }

            R.id.iv0penApp -> {
                // Launch intents are looked up for two external packages by name.
                val intent = intent
                try {
                    // The second package is tried only when the first has no launch intent. If
                    // neither is installed, startActivity receives null and throws, and the catch
                    // shows a message and skips the event below.
                    var launchIntent = packageManager?.getLaunchIntentForPackage("com.zhiliaoapp.musically")
                    if (launchIntent == null) {
                        launchIntent = packageManager?.getLaunchIntentForPackage("com.ss.android.ugc.trill")
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(launchIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        Toast.makeText(this, "App not installed", Toast.LENGTH_SHORT).show()
                    }
                    // Returning here means the launch event is logged only when startActivity did
                    // not throw.
                    return
                }
                // 一键启动tiktok
                AnalyticsTracker.getInstance(this@MainActivity).logEvent(
                    "HOME_LAUNCH_TIKTOK",
                    "一键启动tiktok"
                )
            }

            // Shows the same disclaimer dialog as the first launch, but without touching the
            // first-launch flag.
            R.id.tvDisclaimer -> {
                CustomDialog(this, R.layout.dialog_disclaimer).apply {
                    findViewById<AppCompatButton>(R.id.btnDisclaimerConfirm)
                        .setOnClickListener(DialogDismissListener(this, 1))
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On each resume the loader is registered to this activity again and eight placements are
        // preloaded, so the exit dialog and other screens can show ads without waiting.
        AdLoad.register(this)
        AdExtKt2.preload(
            "history_native",
            "exitapp_ad_native",
            "start_guide_native",
            "switch_open",
            "get_count_rewardedvideo",
            "tab_interstitial",
            "video_play_interstitial",
            "download_finish_interstitial"
        )
    }

    override fun onStop() {
        super.onStop()
        // Only the "switch_open" placement is preloaded when the activity stops, ready for the app
        // to come back to the foreground.
        AdExtKt2.preload("switch_open")
    }

    private fun initHistory() {
        // Shows the instructions once per stored marker. A stored 0 (or missing) is below 9, so 9
        // is written and the screen opens with type 3. Later launches read 9 and skip it.
        if (SpHelper.getInt(this, "show_instructions_version_code", 0) < 9) {
            SpHelper.putInt(this, "show_instructions_version_code", 9)
            val type = defaultTab
            val intent = Intent(this, InstructionsDetailActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }
}
