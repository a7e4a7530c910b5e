/*
 * Sets up the app's shared services when the main process starts, and tracks whether the app is in
 * the foreground. onCreate finds the current process's name and only continues when it matches the
 * package name. It then configures Firebase, the OkDownload engine, the statistics SDK and the
 * SdkHolder manager, sends a version-check request, and runs two SdkInitializer objects. The
 * activity lifecycle callbacks keep isInForeground current. When the app comes back to the
 * foreground they notify the weakly held listeners in mListeners on the main thread.
 */
package com.obsavel.videodownload.app

import java.util.concurrent.CopyOnWriteArrayList
import app.download2.DownloadDbHelper
import a1.SdkState
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import app.media.HexDigits
import app.media.MediaUtils
import app.media.SdkHolder
import com.google.firebase.FirebaseApp
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.maincomponent.app.VideoDownApplication
import com.obsavel.maincomponent.pojo.VerCodeRequestParam
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.network.ApiClient
import okhttp3.OkHttpClient
import app.media2.LocaleInfo
import app.media2.ScriptVersionChecker
import app.media2.UserUtils
import app.ads.SdkConfig
import r3.ChannelUtils
import app.manager.DownloadTaskManager
import r3.StatisticsConfig
import x0.SdkManager
import app.ads3.AdSdkInitializer
import app.ads3.SdkInitializer

/**
 * The class registers itself for its own activity lifecycle callbacks in onCreate, so the
 * foreground tracking below covers every activity.
 */
open class ForInsApplication : VideoDownApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * Starts as true, so the first onActivityStarted after launch notifies no listeners. Only
     * onActivityStopped can set it to false.
     */
    var isInForeground: Boolean = true

    /** Told on the main thread when the app returns to the foreground. */
    fun interface ForegroundListener {
        fun onBecameForeground()
    }

    /** Copy-on-write, as cleared entries are removed while the list is walked. */
    val mListeners = CopyOnWriteArrayList<WeakReference<ForegroundListener>>()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        val packageName = packageName
        val myPid = Process.myPid()
        // Stays empty when the ActivityManager or the process list is unavailable, so the check
        // below fails and all setup is skipped.
        var processName = ""
        val systemService = applicationContext.getSystemService(ACTIVITY_SERVICE)
        if (systemService != null) {
            val runningAppProcesses =
                (systemService as ActivityManager).getRunningAppProcesses()
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                for (myProcess in systemService.getRunningAppProcesses()) {
                    if (myProcess.pid == myPid) {
                        processName = myProcess.processName
                    }
                }
            }
        }
        // Only the process named after the package runs the setup; any other process of the app
        // skips it.
        if (packageName == processName) {
            // A failure here is caught, so the download, statistics and SDK setup below still
            // runs.
            try {
                FirebaseApp.initializeApp(this)
            } catch (e: Exception) {
                val msg = e.toString()
                var offset = 0
                // Split the error text into log-sized chunks
                while (msg.length - offset > 1998) {
                    val showText = msg.substring(offset, offset + 1998)
                    offset += 1998
                }
            }

            // Reference the object so it is initialised before the download setup
            DownloadTaskManager
            DownloadDbHelper.init(this)
            // Sets a 10-second connect timeout on the builder used for download connections.
            val connectionBuilder = DownloadOkHttp3Connection.Factory().builder()
            connectionBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
            val connectionFactory = DownloadOkHttp3Connection.Factory().setBuilder(connectionBuilder)
            val okDownload = OkDownload.Builder(OkDownloadProvider.context)
                .connectionFactory(connectionFactory)
                .build()
            // Installs the engine built here as the process-wide OkDownload instance.
            OkDownload.setSingletonInstance(okDownload)
            // Console logging from the download library is turned on only when the app is
            // debuggable.
            if (LocaleInfo.isDebuggable(OkDownloadProvider.context)) {
                Util.enableConsoleLog()
            }
            Objects.requireNonNull(StatisticsConfig.getInstance())
            // Set before the check at the APP_OPEN report, so that event is sent.
            StatisticsConfig.enabled = true
            WeakReference(this)

            EnjoyStaInternal.getInstance().setDebug(false)
            // Initialisation comes before the channel and device events that follow.
            EnjoyStaInternal.getInstance().init(this, 2)
            // The literal is not empty, so the channel is always "GOOGLEPLAY" and ChannelUtils is
            // not called.
            val channel = if (TextUtils.isEmpty("GOOGLEPLAY")) ChannelUtils.getChannel(this) else "GOOGLEPLAY"
            EnjoyStaInternal.getInstance().setRequestChannel(channel)
            EnjoyStaInternal.getInstance().eventReportActiveDevice()
            EnjoyStaInternal.getInstance().eventRegisterDevice(null)
            Objects.requireNonNull(StatisticsConfig.getInstance())
            if (StatisticsConfig.enabled) {
                EnjoyStaInternal.getInstance().eventReportNormal("APP_OPEN")
            }
            // Debug-only logging hook
            if (MediaUtils.debug) {
                Thread.currentThread().name
            }

            // Each of the three blocks creates the manager if it is missing and catches Throwable,
            // so one failure neither stops the next block nor crashes startup.
            try {
                if (SdkHolder.sdkManager == null) {
                    SdkHolder.sdkManager = SdkManager()
                }
                SdkHolder.sdkManager!!.init(this)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                if (SdkHolder.sdkManager == null) {
                    SdkHolder.sdkManager = SdkManager()
                }
                Objects.requireNonNull(SdkHolder.sdkManager)
                SdkConfig.debugMode = false
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                if (SdkHolder.sdkManager == null) {
                    SdkHolder.sdkManager = SdkManager()
                }
                Objects.requireNonNull(SdkHolder.sdkManager)
                SdkState.enabled = true
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // A separate client with a 20-second connect timeout, passed to ScriptVersionChecker
            // for its own calls.
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
            val client = clientBuilder.build()
            // The checker receives a mutable holder that starts at 11, not a copied int.
            val scriptVersionRecord = Ref.IntRef()
            scriptVersionRecord.element = 11
            val request = VerCodeRequestParam().apply {
                actionId = "https://apis.backend.example/zone/1.0.1/cache/getFileMemcCode.html?osType=1"
                versionName = "2.0.1.3"
                versionCode = "9"
                uuId = UserUtils.getDeviceId(this@ForInsApplication)
                pkgName = packageName
                channelName = "GOOGLEPLAY"
                // Joins the saved language to itself with a hyphen, so "en" becomes "en-en".
                lang = TextUtils.concat(
                    LocaleInfo.getSavedLanguage(this@ForInsApplication),
                    "-",
                    LocaleInfo.getSavedLanguage(this@ForInsApplication)
                ).toString()
            }
            val apiBuilder = ApiClient.Builder()
            apiBuilder.request(
                request,
                this@ForInsApplication,
                ScriptVersionChecker(scriptVersionRecord, this, client)
            )
            apiBuilder.enqueueIfOnline()

            // Runs HexDigits and then AdSdkInitializer in array order, on the main thread during
            // onCreate.
            val initializers = arrayOf<SdkInitializer>(HexDigits(), AdSdkInitializer())
            var i = 0
            while (i < initializers.size) {
                initializers[i].initialize(this@ForInsApplication)
                i++
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Notifies listeners only on a switch from background to foreground, not each time an
        // activity starts.
        if (!isInForeground) {
            isInForeground = true

            // The 1 ms post to the main looper makes listeners run after this callback returns,
            // always on the main thread.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                for (mListener in mListeners) {
                    val listener = mListener.get()
                    if (listener != null) {
                        listener.onBecameForeground()
                    } else {
                        // Removing entries while looping is allowed here because the copy-on-write
                        // iterator walks a snapshot.
                        mListeners.remove(mListener)
                    }
                }
            }, 1)
        }
        WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Works out the foreground state again from the process importance. If no foreground entry
     * matches, isInForeground becomes false, so the next onActivityStarted notifies the listeners.
     * For example, pressing Home stops the activity and sets false; reopening the app then
     * triggers the notification.
     */
    override fun onActivityStopped(activity: Activity) {
        val stoppedMessage = "onActivityStopped->$activity"
        // Debug-only logging hook
        if (MediaUtils.debug) {
            Thread.currentThread().name
        }
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = manager.runningAppProcesses
        var isAppOnForeground = false
        if (runningAppProcesses != null) {
            for (runningAppProcessInfo in runningAppProcesses) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    runningAppProcessInfo.processName == applicationInfo.processName) {
                    isAppOnForeground = true
                    break
                }
            }
        }
        isInForeground = isAppOnForeground
        val stateMessage = "onActivityStopped->$isInForeground"
        if (MediaUtils.debug) {
            Thread.currentThread().name
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        const val ZERO = 0
    }
}
