/*
 * Shows a two-page, swipeable download guide. Paired drawables, titles and descriptions become
 * InstructionsDataBean items, and these feed a ViewPager2 linked to a dot indicator. A Next button
 * moves forward and closes the screen from the last page. On that last page the Next button is
 * swapped for an OK button, which also closes. If the start_guide_native placement is configured,
 * a native ad is loaded and kept until onDestroy releases it. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.obsavel.videodownload.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.AdResult
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.event.MyEvent
import com.obsavel.maincomponent.widget.RobotoMediumTextView
import com.obsavel.videodownload.mvp.ui.activity.BaseActivity
import com.obsavel.videodownload.mvvm.model.bean.InstructionsDataBean
import com.obsavel.videodownload.mvvm.ui.adapter.InstructionsAdapter
import com.zhpan.indicator.IndicatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstructionsDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * A single shared Launcher lets callers open the screen through start, which builds the
         * Intent and its "type" extra for them.
         */
        val launcher: InstructionsDetailActivity.Launcher = InstructionsDetailActivity.Launcher()

        fun start(context: Context, type: Int) = launcher.start(context, type)
    }

    /**
     * Set only by the ad load callback while the activity is alive; onDestroy releases it.
     */
    var adResult: AdResult.SuccessAdResult? = null

    class Launcher {
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, InstructionsDetailActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibInstructionsBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructions_detail)
        EventBus.getDefault().register(this)
        // Falls back to 1 when the Intent carries no "type" extra.
        var type = intent.getIntExtra("type", 1)
        //初始化操作引导页
        val contentDrawable = intArrayOf(
            R.drawable.bg_tiktok_full1,
            R.drawable.bg_tiktok_full2,
        )
        val contentTitle = arrayOf(
            resources.getString(R.string.str_how_to_download),
            resources.getString(R.string.str_how_to_download)
        )
        // The second description gets the app name put into the string resource's placeholder.
        val contentDes = arrayOf(
            resources.getString(R.string.str_how_to_download_step1_tiktok),
            java.lang.String.format(
                resources.getString(R.string.str_how_to_download_step2_tiktok),
                resources.getString(R.string.app_name)
            ),
        )
        val instructionsList: ArrayList<InstructionsDataBean> = java.util.ArrayList()

        // The loop runs over the drawable indices, so contentTitle and contentDes need at least as
        // many entries as contentDrawable or the lookups go out of bounds.
        for (index in contentDrawable.indices) {
            instructionsList.add(
                InstructionsDataBean(
                    contentDrawable[index], contentTitle[index], contentDes[index]!!
                )
            )
        }
        val adapter = InstructionsAdapter(instructionsList)
        findViewById<ViewPager2>(R.id.vpBrowserHow).adapter = adapter
        val color_normal = ContextCompat.getColor(this, R.color.color_E5E5E5)
        val color_choose = ContextCompat.getColor(this, R.color.color_theme)
        val indicatorView = findViewById<IndicatorView>(R.id.indicator_view)
        indicatorView.setSliderColor(color_normal, color_choose)
        indicatorView.setSliderWidth(indicatorView.resources.getDimension(R.dimen.dp_8))
        indicatorView.setSliderHeight(indicatorView.resources.getDimension(R.dimen.dp_8))
        indicatorView.setSlideMode(3)
        indicatorView.setIndicatorStyle(4)
        indicatorView.setupWithViewPager(findViewById<ViewPager2>(R.id.vpBrowserHow))
        findViewById<RobotoMediumTextView>(R.id.tvBrowserHowOk).setOnClickListener {
            finish()
        }
        //下一个
        findViewById<RobotoMediumTextView>(R.id.btnBrowserHowNext).setOnClickListener {
            val currentItem = findViewById<ViewPager2>(R.id.vpBrowserHow).currentItem
            // The page wraps with modulo. With two pages, page 0 moves to 1, and page 1 gives (1 +
            // 1) % 2 = 0.
            findViewById<ViewPager2>(R.id.vpBrowserHow).currentItem = (currentItem + 1) % (instructionsList.size)
            // This compares the index read before the move, so pressing Next on the last page
            // closes the screen instead of leaving it on the wrapped first page.
            if (currentItem == (instructionsList.size - 1)) {
                finish()
            }
        }
        findViewById<ViewPager2>(R.id.vpBrowserHow).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only one of the Next and OK buttons is shown at a time: OK on the last page,
                // Next everywhere else.
                if (position == (instructionsList.size - 1)) {
                    findViewById<RobotoMediumTextView>(R.id.btnBrowserHowNext).visibility = View.GONE
                    findViewById<RobotoMediumTextView>(R.id.tvBrowserHowOk).visibility = View.VISIBLE
                } else {
                    findViewById<RobotoMediumTextView>(R.id.btnBrowserHowNext).visibility = View.VISIBLE
                    findViewById<RobotoMediumTextView>(R.id.tvBrowserHowOk).visibility = View.GONE
                }
            }
        })
        //返回
        findViewById<AppCompatImageButton>(R.id.ibInstructionsBack).setOnClickListener(this)


        //加载引导页原生广告
        if (AdLoad.isConfigured("start_guide_native")) {
            // The callback can arrive after the activity is destroyed. A successful ad is then
            // destroyed right away, because onDestroy has already run and would never release it.
            AdLoad.load(null, "start_guide_native", false) {
                when (it) {
                    is AdResult.SuccessAdResult -> {
                        if (isDestroyed) {
                            AdLoad.destroy(it)
                        } else {
                            adResult = it
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the register call in onCreate, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this)
        adResult?.let {
            AdLoad.destroy(it)
        }
    }


    /**
     * Receives MyEvent on the main thread. The when has no branches, so no tag leads to any
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyEvent) {
        when (event.tag) {

        }
    }
}
