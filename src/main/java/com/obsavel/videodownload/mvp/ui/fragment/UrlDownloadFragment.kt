/*
 * A page where the user gives a TikTok or Instagram link and downloads the media behind it.
 * checkRewardAndParse starts each parse: it checks a stored reward count, asks MainActivity's
 * presenter to confirm, checks the link against sourceType and resets taskData and the lists. It
 * then either loads the link in a WebView with an injected script (TikTok) or starts a background
 * UrlDownloadAction, and shows loadingDialog meanwhile. handleParseResult dismisses that dialog
 * and turns a thumbnail, task data and URL list into mediaBean entries plus a confirmDownload
 * call, or into a retry dialog or failure toast. PendingState counts running tasks down through
 * taskData.taskSurplusTotal, and a new parse is refused while that count is above zero.
 */
package com.obsavel.videodownload.mvp.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.presenter.MainPresenter

import app.media.MediaUtils
import app.media.ClickDebouncer

import app.download.click.RetryDialogCallback
import app.download.click.UrlDownloadAction
import app.download.click.UrlDownloadCallback
import app.download.click.UrlFragmentClickListener
import app.download.click.UrlTextWatcher

import app.dialog.CustomDialog
import app.dialog.DialogHelper
import app.dialog.ExitAdCountdownTimer
import app.dialog.MultiActionClickListener
import app.dialog.StarRatingClickListener
import app.dialog.TimerDismissListener

import app.media2.ClipboardUtils
import app.media2.DelayedScriptChromeClient
import app.media2.InterceptWebViewClient
import app.media2.ScriptEvaluateTask
import app.media2.VideoInfoCallback

import app.ads.InstallAdAdapter
import app.ads.preload

import extensions.logEvent

import com.bumptech.glide.Glide
import com.sysalor.ad.AdLoad
import com.sysalor.ad.AdManager
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdResult
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.maincomponent.app.VideoDownApplication
import com.obsavel.maincomponent.base.RxBaseFragment
import com.obsavel.maincomponent.pojo.DlTasksData
import com.obsavel.maincomponent.widget.RobotoBoldTextView
import com.obsavel.maincomponent.widget.RobotoRegularTextView
import com.obsavel.videodownload.mvp.model.bean.DownloadMediaBean
import com.obsavel.videodownload.mvp.model.bean.WrapVideoFileData
import com.obsavel.videodownload.mvp.ui.activity.MainActivity

import kotlin.jvm.internal.Ref

import app.manager.DownloadCallback
import com.liulishuo.okdownload.SpeedCalculator
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum

import app.analytics.AnalyticsTracker

import contract.MainView

import java.io.File
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_url_download.*

import tv.danmaku.ijk.media.player.bean.VideoFileData

/**
 * Fragment holding the link input, the result card and a native ad slot; it is also the MainView
 * given to the MainPresenter it builds in onCreateView.
 */
class UrlDownloadFragment : RxBaseFragment<MainPresenter>(), MainView {

    companion object {
        const val DEFAULT_TYPE = 0

        @JvmStatic
        fun handleParseResult(
            fragment: UrlDownloadFragment,
            urlThumbnail: String?,
            tasksInfo: DlTasksData?,
            urlList: ArrayList<String>?
        ) {
            // 关闭Loading状态
            val act: Activity? = fragment.activity
            // The dialog is dismissed only while the activity is alive and the dialog is showing;
            // an exception from dismiss is caught so the rest of the result is still handled.
            val loadingDlg: Dialog? = fragment.loadingDialog
            if (act != null && !act.isFinishing && loadingDlg != null && loadingDlg.isShowing) {
                try {
                    loadingDlg.dismiss()
                } catch (e: Exception) {
                    val exMsg: String? = e.toString()
                    if (MediaUtils.debug && exMsg != null) {
                        Thread.currentThread().name
                    }
                }
            }
            if (MediaUtils.debug) {
                Thread.currentThread().name
            }
            val ctx: Context? = fragment.context
            // Nothing below runs once the fragment has no context or its activity is gone or
            // finishing, so the clipboard and pendingUrl are then left as they were.
            if (ctx == null || fragment.activity == null || fragment.activity?.isFinishing == true) {
                return
            }
            // 清理剪切板
            ClipboardUtils.clearClipboard(fragment.context)
            // pendingUrl is cleared on every result that gets this far, whether it succeeds or
            // fails.
            fragment.pendingUrl = null

            if (MediaUtils.debug) {
                Thread.currentThread().name
            }

            // isNullOrEmpty smart-casts urlList to non-null inside this branch. Example: three
            // URLs replace any earlier entries with three WrapVideoFileData items, in list order,
            // each carrying only its path.
            if (urlThumbnail != null && tasksInfo != null && !urlList.isNullOrEmpty()) {
                // 加入下载列表
                fragment.mediaBean.mediaBeanList.clear()
                for (i in urlList.indices) {
                    val wrapInfo: VideoFileData = WrapVideoFileData().apply {
                        path = urlList[i]
                    }
                    (fragment.mediaBean.mediaBeanList as ArrayList<VideoFileData>).add(wrapInfo)
                }

                // Caption, label and cookie are copied from tasksInfo so the download step gets
                // them along with the paths.
                fragment.mediaBean.captionText = tasksInfo.caption
                fragment.mediaBean.label = tasksInfo.labString
                fragment.mediaBean.cookie = tasksInfo.cookie

                if (fragment.activity != null) {
                    // The hard cast requires the host activity to be MainActivity;
                    // UrlDownloadCallback receives the fragment, URL list and task data to act on
                    // the user's answer.
                    val mainActivity: MainActivity = fragment.activity as MainActivity
                    mainActivity.presenter.confirmDownload(
                        mainActivity,
                        UrlDownloadCallback(fragment, urlList, tasksInfo)
                    )
                }
            } else if (!urlThumbnail.isNullOrBlank() && urlThumbnail.contains("tiktok")) {
                // Reached when no usable URL list came back for a thumbnail string containing
                // "tiktok". The user gets a choice dialog and also a short toast.
                if (fragment.context != null) {
                    // 弹框询问是否重试
                    AnalyticsTracker.from(fragment.context).logEvent("下载失败重试弹窗展示", "下载失败重试弹窗展示")
                    val dialogContext: Context? = fragment.context
                    val message: String = fragment.getString(R.string.home_fail_dialog)
                    val retryCallback = RetryDialogCallback(fragment)
                    if (dialogContext != null && !message.isBlank()) {
                        // tvNo gets StarRatingClickListener with argument 1 and tvYes gets
                        // MultiActionClickListener wrapping RetryDialogCallback; both receive this
                        // dialog instance.
                        val retryDialog = CustomDialog(dialogContext, R.layout.dialog_choose)
                        retryDialog.findViewById<TextView>(R.id.tvTitle).text = message
                        retryDialog.findViewById<TextView>(R.id.tvNo)
                            .setOnClickListener(StarRatingClickListener(dialogContext, retryDialog, 1))
                        retryDialog.findViewById<TextView>(R.id.tvYes)
                            .setOnClickListener(MultiActionClickListener(retryCallback, dialogContext, retryDialog))
                        retryDialog.show()
                    }

                    // The toast is shown even when the dialog was skipped because the message or
                    // context was missing.
                    fragment.activity?.let { Toast.makeText(it, R.string.str_analyse_no, Toast.LENGTH_SHORT).show() }
                }
            } else {
                // Reached when the thumbnail is null, blank or lacks "tiktok". An "instagram"
                // match is logged before the failure toast, which uses the application context.
                if (urlThumbnail?.contains("instagram") == true) {
                    fragment.logEvent("LOADING_FAIL_INS", "INS获取链接失败")
                } else if (urlThumbnail?.contains("tiktok") == true) {
                    fragment.logEvent("LOADING_FAIL_TIKTOK", "TIKTOK获取链接失败")
                }
                val appContext: Context? = fragment.context?.applicationContext
                if (appContext != null) {
                    Toast.makeText(appContext, R.string.str_loading_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The app's download listener (rows, media store, history, failure toast) for the page's own
     * downloads, plus the page's progress bar and the files kept for play/open/share (where the
     * media store keeps them once saved); the page takes a new link once every task has ended.
     */
    inner class PendingState : DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null) {
        var flag: Boolean = false

        /**
         * Percent is currentOffset*100/totalLength in Long arithmetic before toInt. For example,
         * 2,500,000 of 10,000,000 bytes gives 25. An unknown or zero total leaves the bar as it is
         * and never divides by zero.
         */
        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
            super.progress(task, currentOffset, taskSpeed)
            val totalLength = task.info?.totalLength ?: 0L
            if (totalLength > 0) {
                (`_$_findCachedViewById`(R.id.pbDownloadVideo) as ProgressBar?)?.progress = (currentOffset * 100 / totalLength).toInt()
            }
        }

        /**
         * Every ending, whatever its cause, counts taskSurplusTotal down by one, but only
         * completed tasks with a file are added to downloadedFiles. At zero or below the counter
         * is clamped to 0 and the bar hidden, which lets checkRewardAndParse accept a new link.
         * Example: with two tasks where one fails, the counter goes from 2 to 1 to 0 and one file
         * is kept.
         */
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
            super.taskEnd(task, cause, realCause, taskSpeed)
            val file: File? = task.file
            if (cause == EndCause.COMPLETED && file != null) {
                downloadedFiles.add(file)
            }
            taskData.taskSurplusTotal--
            if (taskData.taskSurplusTotal <= 0) {
                taskData.taskSurplusTotal = 0
                (`_$_findCachedViewById`(R.id.pbDownloadVideo) as ProgressBar?)?.visibility = View.GONE
            }
        }

        /**
         * Replaces the task's file in downloadedFiles with a File for data.path. indexOf compares
         * by File.equals, so only files taskEnd has already recorded are replaced, and a null path
         * leaves the entry unchanged.
         */
        override fun fileSaved(task: DownloadTask, data: VideoFileData) {
            val index = downloadedFiles.indexOf(task.file)
            if (index >= 0 && data.path != null) downloadedFiles[index] = File(data.path)
        }
    }

    /**
     * Looks the id up in the fragment's current view on every call and returns null whenever
     * getView is null, before the view exists or after it is destroyed.
     */
    fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    val TAG = "UrlDownloadFragment"
    @JvmField
    var loadingDialog: Dialog? = null
    // 待处理的复制链接
    @JvmField
    var pendingUrl: String? = null

    /**
     * Link being parsed. checkRewardAndParse sets it from the edit text, then replaces it with
     * clipboard text when that is usable.
     */
    @JvmField
    var inputUrl: String = ""

    /**
     * 解析抖音、instagram资源所需数据
     */
    @JvmField
    var taskData: DlTasksData = DlTasksData()
    /**
     * Files from completed tasks, in the order taskEnd saw them; cleared before each new parse.
     */
    @JvmField
    var downloadedFiles: ArrayList<File> = ArrayList()
    @JvmField
    val pathList: ArrayList<String> = ArrayList()

    /**
     * 输入框来源类型
     */
    @JvmField
    var sourceType: Int? = 2

    /**
     * 下载集合
     */
    @JvmField
    val mediaBean = DownloadMediaBean()

    /**
     * The presenter is assigned before inflation, so it already exists when onViewCreated runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = MainPresenter(this)
        return inflater.inflate(R.layout.fragment_url_download, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (MediaUtils.debug) {
            Thread.currentThread().name
        }
        // On every resume, a UrlDownloadAction with code 0 is posted to run one second later; if
        // the input view is missing, nothing is posted.
        etUrlDownload?.postDelayed(UrlDownloadAction(this, 0x0), 1000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        svDownloadInfo?.visibility = View.GONE
        // sourceType comes from the "type" argument and defaults to 2. It is null only when there
        // are no arguments at all. Values 2 and 3 select the Instagram and TikTok checks in
        // checkRewardAndParse.
        sourceType = arguments?.getInt("type", 2)

        val shareText: String? = arguments?.getString("shareText")
        if (shareText != null) {
            //初始化输入框
            etUrlDownload?.setText(shareText)
        }

        // 绑定点击事件
        ibUrlDel?.setOnClickListener(UrlFragmentClickListener(this, 0x0))
        // Each control gets a UrlFragmentClickListener with this fragment and its own code from 0
        // to 8, so these codes must stay in step with what the listener does for each one.
        btnDownload?.setOnClickListener(UrlFragmentClickListener(this, 0x1))
        btnSure?.setOnClickListener(UrlFragmentClickListener(this, 0x2))
        btnHow?.setOnClickListener(UrlFragmentClickListener(this, 0x3))
        tvDownloadPlay?.setOnClickListener(UrlFragmentClickListener(this, 0x4))
        ivDownloadVideo?.setOnClickListener(UrlFragmentClickListener(this, 0x5))
        // 监听输入框内容的变化
        etUrlDownload?.addTextChangedListener(UrlTextWatcher(this))

        tvDownloadCopyLabel?.setOnClickListener(UrlFragmentClickListener(this, 0x6))

        tvDownloadCopyAll?.setOnClickListener(UrlFragmentClickListener(this, 0x7))

        tvDownloadShare?.setOnClickListener(UrlFragmentClickListener(this, 0x8))

        // 加载广告
        if (AdLoad.isConfigured("main_native")) {
            // The native ad is requested only when the main_native placement is configured. A
            // successful result is put into an InstallAdAdapter view and added to
            // rlItemUrlDownloadAds. requireContext needs the fragment still attached when the
            // callback runs.
            AdLoad.load(placement = "main_native") { result ->
                if (result is AdResult.SuccessAdResult) {
                    val contentView: AdContentView =
                        InstallAdAdapter(requireContext(), 1).adView
                    val adViewOut: View = AdLoad.getAdView(result, contentView)
                    AdLoad.addAdView(rlItemUrlDownloadAds, adViewOut)
                }
            }
        } else {
            svFacebookFragmentContent?.invalidate()
        }
    }

    /**
     * Starts a parse. At a reward_times value of zero or below, read from the video_download_info
     * preferences, it shows a rewarded-ad countdown dialog, or a no-ad toast plus a preload, and
     * stops. Otherwise everything else happens inside the presenter's confirmation listener.
     */
    fun checkRewardAndParse() {
        val activityContext: Context? = activity

        var countNotEnough = false
        if (activityContext != null) {
            val declareSp: SharedPreferences = activityContext.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
            val surplus: Int = declareSp.getInt("reward_times", 0)
            val timesMsg: String? = "showGuideReward->times = $surplus"
            if (MediaUtils.debug && timesMsg != null) {
                Thread.currentThread().name
            }
            if (surplus <= 0) {
                AnalyticsTracker.from(activityContext).logEvent("倒计时激励广告触发", "倒计时激励广告触发")

                // 显示弹框
                AnalyticsTracker.from(activityContext).logEvent("弹出下载次数限制弹框", "")

                val adManager: AdManager = AdManager.instance
                if (adManager.isConfigured("get_count_rewardedvideo")) {
                    val rewardedDialog = CustomDialog(activityContext, R.layout.dialog_guide_rewarded_inter_ad)
                    rewardedDialog.setCanceledOnTouchOutside(false)
                    // The tips text is formatted with "2" and the first "2" found, ignoring case,
                    // is coloured. The span ends at start + 2, so it covers that digit and the
                    // character after it.
                    val tips: String = activityContext.resources.getString(R.string.str_new_reward_tips_01).format(2.toString())
                    val start: Int = tips.indexOf(2.toString(), 0, true)
                    val end: Int = start.plus(2)
                    val style: SpannableString = SpannableString(tips)
                    style.setSpan(ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.color_FFDD00)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    rewardedDialog.findViewById<RobotoBoldTextView>(R.id.tvGuideRewardTips).text = style

                    rewardedDialog.findViewById<RobotoRegularTextView>(R.id.tvGuideRewardInterOk).text =
                        TextUtils.concat(activityContext.resources.getString(tv.danmaku.ijk.media.player.R.string.str_ok), " (3s)")

                    // The timer is started before the buttons are wired so that both
                    // TimerDismissListener instances get the running timer: argument 0 for the OK
                    // row and 1 for the No button.
                    val exitAdCountdownTimer = ExitAdCountdownTimer(activityContext, rewardedDialog)
                    exitAdCountdownTimer.start()

                    rewardedDialog.findViewById<RelativeLayout>(R.id.llGuideRewardInterOk)
                        .setOnClickListener(TimerDismissListener(activityContext, rewardedDialog, exitAdCountdownTimer, 0))
                    rewardedDialog.findViewById<Button>(R.id.btnGuideRewardInterNo)
                        .setOnClickListener(TimerDismissListener(activityContext, rewardedDialog, exitAdCountdownTimer, 1))

                    AnalyticsTracker.from(activityContext).logEvent("倒计时激励广告触发", "倒计时激励广告触发")

                    rewardedDialog.show()
                } else {
                    // Without the rewarded placement, the toast uses the application instance and
                    // the placement is preloaded for a later attempt. In both branches
                    // countNotEnough is set and the parse stops.
                    Toast.makeText(VideoDownApplication.instance, R.string.no_ad, Toast.LENGTH_SHORT).show()
                    preload("get_count_rewardedvideo")
                }
                countNotEnough = true
            }
        }
        if (countNotEnough) {
            return
        }
        // Reached only with a positive reward count. The cast again requires MainActivity as host.
        if (activity != null) {
            val mainActivity: MainActivity = activity as MainActivity
            mainActivity.presenter.confirmDownload(
                mainActivity,
                object : MainPresenter.DownloadConfirmListener {
                    // A refusal returns before any state changes. An acceptance logs a paste
                    // event, but only for source 2 or 3.
                    override fun onDownloadConfirmed(isAgree: Boolean) {
                        if (isAgree) {
                            when (sourceType) {
                                0x2 -> {
                                    logEvent("HOME_CLICK_INS_PASTE", "主页点击INS粘贴")
                                }

                                0x3 -> {
                                    logEvent("HOME_CLICK_TIKTOK_PASTE", "主页点击TIKTOK粘贴")
                                }
                            }
                        } else {
                            return
                        }

                        // A positive taskSurplusTotal means PendingState has not yet seen every
                        // task end, so the new link is refused with a toast.
                        if (taskData.taskSurplusTotal > 0) {
                            // 弹框提示任务还在进行中
                            activity?.let { Toast.makeText(it, R.string.str_task_not_finish, Toast.LENGTH_SHORT).show() }
                            return
                        }

                        inputUrl = etUrlDownload?.text.toString()

                        // 粘贴按钮，优先使用剪切板数据
                        val clipActivity: Context? = activity
                        // Clipboard text takes priority over typed text. toString on a missing
                        // clip item yields the literal "null", which is why that string is
                        // rejected along with the empty one.
                        val systemService: Any? = clipActivity?.getSystemService(Context.CLIPBOARD_SERVICE)
                        val clipText: String = if (clipActivity != null && systemService != null) {
                            (systemService as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()
                        } else {
                            ""
                        }

                        if (!TextUtils.isEmpty(clipText) && clipText != "null") {
                            inputUrl = clipText
                            etUrlDownload?.setText(clipText)
                        }

                        if (TextUtils.isEmpty(inputUrl)) {
                            activity?.let { Toast.makeText(it, R.string.str_url_empty, Toast.LENGTH_SHORT).show() }
                            return
                        } else {
                            // 对来源进行检测
                            var isSourcePass = true
                            // The source check is a plain substring match: type 2 needs
                            // "instagram", type 3 needs "tiktok", and any other type passes. A
                            // mismatch turns the text to the error colour, shows a toast and skips
                            // the parse.
                            when (sourceType) {
                                0x2 -> {
                                    if (!inputUrl.contains("instagram")) {
                                        // 变色，弹框提示，返回
                                        if (activity != null) {
                                            etUrlDownload?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_url_error))
                                        }

                                        val context: Context? = context
                                        val msgStr: String = resources.getString(R.string.str_url_error).format("ins")
                                        context?.let { Toast.makeText(it, msgStr, Toast.LENGTH_SHORT).show() }
                                        isSourcePass = false
                                    }
                                }

                                0x3 -> {
                                    if (!inputUrl.contains("tiktok")) {
                                        if (activity != null) {
                                            etUrlDownload?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_url_error))
                                        }
                                        val context: Context? = context
                                        val msgStr: String = resources.getString(R.string.str_url_error).format("TikTok")
                                        context?.let { Toast.makeText(it, msgStr, Toast.LENGTH_SHORT).show() }
                                        isSourcePass = false
                                    }
                                }
                            }

                            // The previous link's task data, paths and files are reset, and the
                            // card is redrawn from the reset values, so nothing from the old
                            // result stays visible.
                            if (isSourcePass) {
                                // 清理上一次的下载信息
                                taskData.caption = ""
                                taskData.thumbUrl = ""
                                taskData.labString = ""
                                taskData.author = ""
                                taskData.taskSurplusTotal = 0
                                taskData.isVideo = false
                                pathList.clear()
                                downloadedFiles.clear()

                                // 清理标签，作者，标题
                                tvDownloadCopyLabel?.visibility = View.INVISIBLE

                                tvDownloadCopyAll?.visibility = View.INVISIBLE

                                ivDownloadVideo?.let { Glide.with(this@UrlDownloadFragment).load(taskData.thumbUrl).into(it) }

                                tvDownloadContent?.text = taskData.caption

                                tvDownloadAuthor?.text = taskData.author

                                // TikTok links are parsed in a WebView. Any other link goes to a
                                // background UrlDownloadAction with code 6.
                                if (inputUrl?.contains("tiktok") == true) {
                                    logEvent("开始解析网址", "开始解析网址")
                                    val ctx: Context? = context
                                    val targetUrl: String = inputUrl
                                    val wv: WebView? = wv
                                    val parseCallback = VideoInfoCallback(this@UrlDownloadFragment, 2)
                                    val script: String = ClickDebouncer.tiktokJs
                                    val userAgent: String = ClickDebouncer.userAgent
                                    // parseCallback (argument 2, bound to the fragment) is wrapped
                                    // in a second VideoInfoCallback with argument 0, and only that
                                    // wrapper is handed to the chrome client and the delayed task.
                                    val callback = VideoInfoCallback(parseCallback, 0)
                                    val beforeMsg: String? = "videoInfoBefore->ua=$userAgent,script=$script"
                                    if (MediaUtils.debug && beforeMsg != null) {
                                        Thread.currentThread().name
                                    }
                                    val jsResult = Ref.BooleanRef()
                                    val freeFuture = Ref.BooleanRef()
                                    // With no context, no WebView is created and the script never
                                    // runs, yet the loading dialog below is still shown.
                                    if (ctx != null) {
                                        // The layout's WebView is used when present; otherwise a
                                        // new one is built from the context.
                                        val web: WebView = wv ?: WebView(ctx)
                                        with(web.settings) {
                                            javaScriptEnabled = true
                                            domStorageEnabled = true
                                            defaultTextEncodingName = "utf-8"
                                            // The default user agent is kept when
                                            // `ClickDebouncer.userAgent` is empty.
                                            if (userAgent.length > 0) {
                                                userAgentString = userAgent
                                            }
                                        }

                                        // Both clients are attached before loadUrl, so they see
                                        // the page from its first request.
                                        web.webViewClient = InterceptWebViewClient()

                                        web.webChromeClient = DelayedScriptChromeClient(freeFuture, jsResult, script, callback)
                                        web.loadUrl(targetUrl)
                                        // The chrome client and this delayed task share the same
                                        // two Ref.BooleanRef objects, script and callback. The task runs on
                                        // the main thread 15000 ms after `loadUrl`, whether or not
                                        // the page has finished.
                                        Handler(Looper.getMainLooper()).postDelayed(ScriptEvaluateTask(jsResult, freeFuture, web, script, callback), 15000L)
                                    }
                                } else {
                                    // Runs on a plain new thread, off the main thread.
                                    Thread(UrlDownloadAction(this@UrlDownloadFragment, 0x6)).start()
                                }
                                // Shown in every path that reaches this point, after the parse has
                                // been started; handleParseResult is where it is dismissed.
                                loadingDialog = DialogHelper.showLoadingDialog(activity, resources.getString(R.string.str_loading), loadingDialog)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Only the base cleanup runs. After this, `_$_findCachedViewById` returns null, so
     * PendingState's progress-bar updates are skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
