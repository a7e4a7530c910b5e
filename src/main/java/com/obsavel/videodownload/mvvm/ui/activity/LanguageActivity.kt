/*
 * Shows a list of languages in a RecyclerView fed from LanguageViewModel and may load a native ad
 * for the screen. On creation it clears a launcher flag in shared preferences, starts the view
 * model's language load, wires the adapter, item click listener and live-data observer, and
 * registers with EventBus. onDestroy undoes the registration and releases any stored ad. The
 * public fields hold the list, adapter, ad result and two indexes, and the helper listeners are
 * each given this activity.
 */
package com.obsavel.videodownload.mvvm.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.core.view.inputmethod.CallbackDispatcher
import androidx.recyclerview.widget.LinearLayoutManager
import app.ad.AdLoadListener
import app.download.click.FragmentDataObserver
import app.media.MediaUtils
import app.startup.DialogDismissListener
import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.AdResult
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.event.MyEvent
import com.obsavel.videodownload.mvp.ui.activity.BaseActivity
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean
import com.obsavel.videodownload.mvvm.ui.adapter.SplashLanguageAdapter
import com.obsavel.videodownload.mvvm.viewmodel.LanguageViewModel
import com.obsavel.videodownload.mvvm.viewmodel.launch
import com.obsavel.videodownload.mvvm.viewmodel.loadLiveDataLanguages
import kotlinx.android.synthetic.main.activity_language.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LanguageActivity : BaseActivity() {


    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so it outlives
     * configuration changes.
     */
    private val viewModel: LanguageViewModel by viewModels()

    @JvmField
    var languages: ArrayList<LanguageBean> = arrayListOf()
    @JvmField
    var adapter: SplashLanguageAdapter? = null
    var nativeAd: AdResult.SuccessAdResult? = null
    /**
     * Both indexes start at -1, which lies outside every list position.
     */
    @JvmField
    var selectedIndex: Int = -1
    @JvmField
    var pendingIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        // Paired with the unregister in onDestroy; EventBus needs the @Subscribe method below, or
        // register throws for this class.
        EventBus.getDefault().register(this)

        try {
            // Runs on every creation; the KTX edit block applies asynchronously, and any exception
            // is caught so the screen still opens.
            val mPrefs = getSharedPreferences("video_download_info", Activity.MODE_PRIVATE)
            mPrefs.edit { putBoolean("show_splash_launcher", false) }
        } catch (e: Exception) {
            val message: String? = e.toString()
            // only evaluated in debug builds
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().name
            }
        }




        viewModel.launch({
            viewModel.loadLiveDataLanguages(this@LanguageActivity)
        })

        ivEnter.setOnClickListener(DialogDismissListener(this, 3))

        // Enabled from the start, so back always finishes with RESULT_OK instead of the default
        // cancelled result.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_OK)
                finish()
            }
        })

        // The adapter is built over the languages list, which is still empty at this point.
        adapter = SplashLanguageAdapter(languages)
        rvLanguage.layoutManager = LinearLayoutManager(this)
        rvLanguage.adapter = adapter
        adapter?.setOnItemClickListener(CallbackDispatcher(this, 17))
        viewModel.languages.observe(this, FragmentDataObserver(this, 2))

        // The native ad is requested only when its placement is configured.
        if (AdLoad.isConfigured("language_ad_native")) {
            // only evaluated in debug builds
            if (MediaUtils.debug) {
                Thread.currentThread().name
            }
            AdLoad.load(placement = "language_ad_native", adListener = AdLoadListener(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // An ad is released only if one was stored in nativeAd; otherwise nothing happens.
        nativeAd?.let {
            AdLoad.destroy(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyEvent) {
        when (event.tag) {

        }
    }
}
