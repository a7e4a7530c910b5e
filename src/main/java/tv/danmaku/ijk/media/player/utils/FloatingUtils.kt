/*
 * Shows a single draggable overlay window that plays one video or audio item over other apps, and
 * keeps its play, mute, zoom, subtitle and controller state in step with the player.
 * showFloatingWindow either builds the window through initFloatingWindow or swaps the source in
 * the existing one, then starts a 5-second timer that hides the controller. Module-level state
 * (the weak view reference, current FloatingVideoData, Handler, hide Runnable and screen receiver)
 * is shared by every entry point and cleared by onDestroyFloating. The object also registers
 * itself as PlayListPresenter's view, so playlist moves land in onStartAnotherVideo and reload the
 * same window.
 */
package tv.danmaku.ijk.media.player.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs
import kotlin.jvm.internal.Ref
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.PlayListPresenter
import tv.danmaku.ijk.media.player.R
import tv.danmaku.ijk.media.player.VideoPhotoActivity
import tv.danmaku.ijk.media.player.bean.FloatingVideoData
import tv.danmaku.ijk.media.player.bean.VideoFileData
import tv.danmaku.ijk.media.player.event.PayerEvent
import tv.danmaku.ijk.media.player.event.PlayRecordEvent
import tv.danmaku.ijk.media.player.service.FloatingService
import tv.danmaku.ijk.media.player.view.IjkVideoView
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * A Kotlin object, so all the fields below are process-wide singletons shared by every call; only
 * one floating window can be tracked at a time.
 */
@SuppressLint("StaticFieldLeak")
object FloatingUtils : PlayListPresenter.VideoActivityMvpView{
    /**
     * Either the FloatingService or an application context. onDestroyFloating uses it to
     * unregister the receiver and, for the service case, to stop that service.
     */
    private var mContext:Context? = null
    private var TAG = "FloatingUtils"
    /**
     * Held weakly, so isFloatingShow turns false if the inflated view is collected even while this
     * reference object is still set.
     */
    private var displayViewWeek: WeakReference<View>? = null
    /**
     * Created on the main looper in showFloatingWindow and nulled on destroy; posts that use it
     * become no-ops while it is null.
     */
    private var handle:Handler? = null
    private var runnable:Runnable? = null
    /**
     * The item currently shown. onStartAnotherVideo mutates it in place, and the hide runnable and
     * subtitle logic read its type and path.
     */
    private var mFVideoData:FloatingVideoData? = null
    /**
     * Non-null only between registerReceiver and onDestroyFloating; the null check on destroy
     * keeps a second destroy from unregistering twice.
     */
    private var screenReceiver: ScreenReceiver? = null
    class ScreenReceiver: BroadcastReceiver(){
        /**
         * Set only when a screen-off actually paused a playing video, so unlocking resumes only
         * playback that this receiver stopped, not a user or timer pause.
         */
        var pauseByScreenOff = false
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Tag and image level 1 mark the play button as paused, matching the play button's
                // click handler, which treats tag 0 as playing.
                Intent.ACTION_SCREEN_OFF -> { //手机息屏
                    getDisplayView()?.let { view ->
                        view.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.let { videoView ->
                            if (videoView.isPlaying) {
                                pauseByScreenOff = true
                                videoView.pause()
                                view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.tag = 1
                                view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.setImageLevel(1)
                                updateSubtitleState(context, false)
                            }
                            // The position is saved to the "Pref" preferences under the video path
                            // whether or not playback was running, so a later open can resume from
                            // it.
                            if(!TextUtils.isEmpty(mFVideoData?.videoPath)){
                                context.getSharedPreferences("Pref", Context.MODE_PRIVATE)
                                    .edit().putLong(mFVideoData?.videoPath, videoView.currentPosition.toLong()).apply()
                            }
                        }
                    }
                }

                Intent.ACTION_SCREEN_ON -> { //手机亮屏

                }

                "${context.packageName}.PAUSE" -> { //定时关闭
                    // Timed-close pause: unlike screen-off it leaves pauseByScreenOff untouched,
                    // so unlocking afterwards does not restart playback.
                    getDisplayView()?.let { view ->
                        view.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.pause()
                        view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.tag = 1
                        view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.setImageLevel(1)
                        updateSubtitleState(context, false)
                    }
                }

                Intent.ACTION_USER_PRESENT -> { //解锁后进入界面
                    // Resumes only if the player is stopped and the pause came from screen-off,
                    // then clears the flag so the next unlock does nothing.
                    getDisplayView()?.let { view ->
                        view.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.let { videoView ->
                            if (!videoView.isPlaying && pauseByScreenOff) {
                                pauseByScreenOff = false
                                videoView.start()
                                view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.tag = 0
                                view.findViewById<ImageButton?>(R.id.imbFloatingPlay)?.setImageLevel(0)
                                updateSubtitleState(context, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the controller auto-hide countdown: any pending run is removed before a new 5000 ms
     * post, so repeated calls push the hide back instead of stacking. Nothing happens until
     * showFloatingWindow has created both the Handler and the Runnable.
     */
    private fun handlePost(){
        handle?.let {
            runnable?.let {r->
                it.removeCallbacks(r)
                it.postDelayed(r, 5000)
            }
        }
    }

    /**
     * Inflates the window, wires every control and the player, and adds it through WindowManager
     * only when overlay permission is granted. viewWidth, viewHeight, screenWidth and screenHeight
     * are vars captured by the listeners, so a zoom change also changes the drag limits. The event
     * with code 10008 is posted even when permission is missing.
     */
    private fun initFloatingWindow(context:Context, data: FloatingVideoData){

        val view = LayoutInflater.from(context).inflate(R.layout.layout_video_floating, null)
        displayViewWeek = WeakReference(view)
        // Starting size is the large preset (dp_360 by dp_200), the same size the zoom handler
        // returns to at tag 0.
        var viewWidth = context.resources.getDimensionPixelSize(R.dimen.dp_360)
        var viewHeight = context.resources.getDimensionPixelSize(R.dimen.dp_200)
        val dm = context.resources.displayMetrics
        // Usable drag area per orientation: width grows by dp_8 and height shrinks by dp_96. The
        // "hor" pair swaps the display dimensions so both orientations are known up front,
        // whichever way the screen is held now.
        var verScreenWidth = dm.widthPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
        var verScreenHeight = dm.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
        var horScreenWidth = dm.heightPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
        var horScreenHeight = dm.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
        var screenWidth = verScreenWidth
        var screenHeight = verScreenHeight
        // displayMetrics reflects the current rotation, so in landscape widthPixels is the long
        // side; the pairs are recomputed so "ver" still means portrait and "hor" landscape.
        if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            verScreenWidth = dm.heightPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
            verScreenHeight = dm.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            horScreenWidth = dm.widthPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
            horScreenHeight = dm.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            screenWidth = horScreenWidth
            screenHeight = horScreenHeight
        }
        var x = 0
        var y = 0
        val videoView = view.findViewById<IjkVideoView>(R.id.ijkVideoView)
        if(canDrawOverlays(context)){
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams()
            // TYPE_APPLICATION_OVERLAY is required for overlays from Android O onward; older
            // versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type =
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            layoutParams.format = PixelFormat.RGBA_8888
            // NOT_FOCUSABLE with NOT_TOUCH_MODAL lets touches outside the small window and key
            // input go to the app underneath.
            layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            layoutParams.width = viewWidth
            layoutParams.height = viewHeight

            // Previous and next are hidden when there is no playlist or only one entry;
            // showFloatingWindow re-evaluates this on every call.
            if(PlayListPresenter.getPlayList() == null || PlayListPresenter.getPlayList().size <= 1){
                view.findViewById<ImageButton>(R.id.imbFloatingNext).visibility = View.GONE
                view.findViewById<ImageButton>(R.id.imbFloatingFormer).visibility = View.GONE
            }


            view.setOnClickListener(ObjectClickListener(view, 2))
            // Drags the window by feeding raw screen coordinates into layoutParams.x and y.
            // Returning false leaves the event to the view's own handling, so the click listener
            // set just above still fires on a tap.
            view.setOnTouchListener { _, event ->
                when(event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x = event.rawX.toInt()
                        y = event.rawY.toInt()
                        // The orientation is sampled at each touch-down, so rotating between drags
                        // switches to the matching bounds.
                        if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                            screenWidth = horScreenWidth
                            screenHeight = horScreenHeight
                        }else{
                            screenWidth = verScreenWidth
                            screenHeight = verScreenHeight
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {

                        // Calculate the X and Y coordinates of where the view should be positioned.
                        // The delta between the original coordinates and the current coordinates
                        // are appended to the current X and Y coordinates of the view.
                        val nowX = event.rawX.toInt()
                        val nowY = event.rawY.toInt()
                        val movedX = nowX - x
                        val movedY = nowY - y
                        // x and y are offsets either side of the centre, hence abs(). Example:
                        // 1080 px portrait width, dp_8 = 24 px, window 1080 px gives a limit of
                        // (1104 − 1080) / 2 = 12 px; a move to x = 15 is rejected and the anchor
                        // stays put, so the delta keeps growing from the last accepted point.
                        val tempPosX = layoutParams.x + movedX
                        val tempPosY = layoutParams.y + movedY
                        if(abs(tempPosX) <= (screenWidth - viewWidth)/2){
                            x = nowX
                            layoutParams.x = layoutParams.x + movedX
                        }
                        if(abs(tempPosY) <= (screenHeight - viewHeight)/2){
                            y = nowY
                            layoutParams.y = layoutParams.y + movedY
                        }
                        // Each axis is clamped on its own; the layout is pushed if either axis
                        // moved, so a drag along one edge still slides along the other axis.
                        if(abs(tempPosX) <= (screenWidth - viewWidth)/2 || abs(tempPosY) <= (screenHeight - viewHeight)/2){
                            windowManager.updateViewLayout(view, layoutParams)
                        }
                    }
                }
                return@setOnTouchListener false
            }
            view.findViewById<ImageButton>(R.id.imbFloatingSound).setOnClickListener(ViewContextClickListener(view, context))
            view.findViewById<ImageButton>(R.id.imbFloatingPlay).setOnClickListener {
                // Tag 0 means playing and 1 paused. The image level mirrors the tag, and subtitles
                // are started or stopped with playback.
                if(it.tag == 0){
                    view.findViewById<ImageButton>(R.id.imbFloatingPlay).tag = 1
                    view.findViewById<ImageButton>(R.id.imbFloatingPlay).setImageLevel(1)
                    videoView.pause()
                    updateSubtitleState(context, false)
                }else {
                    view.findViewById<ImageButton>(R.id.imbFloatingPlay).tag = 0
                    view.findViewById<ImageButton>(R.id.imbFloatingPlay).setImageLevel(0)
                    videoView.start()
                    updateSubtitleState(context, true)
                }
            }
            view.findViewById<ImageButton>(R.id.imbFloatingClose).setOnClickListener(ContextClickListener(context, 0))
            view.findViewById<ImageButton>(R.id.imbFloatingNext).setOnClickListener(ContextClickListener(context, 1))
            view.findViewById<ImageButton>(R.id.imbFloatingFormer).setOnClickListener(ContextClickListener(context, 2))
            videoView.setOnCompletionListener(PlayerSubtitleHandler(view, context, 0))
            // Zoom cycles large (0) -> small (2) -> medium (1) -> large (0)
            view.findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 0
            view.findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(0)
            // Subtitles are turned on only when the window returns to the large size and turned
            // off for both smaller sizes. The new size is applied through updateViewLayout after
            // the branch.
            view.findViewById<ImageButton>(R.id.imbFloatingZoom).setOnClickListener {
                val currentLevel = it.tag
                if(currentLevel == 0){
                    viewWidth = context.resources.getDimensionPixelSize(R.dimen.dp_210)
                    viewHeight = context.resources.getDimensionPixelSize(R.dimen.dp_118)
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 2
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(1)
                    updateSubtitleState(context, false)
                } else if(currentLevel == 1) {
                    viewWidth = context.resources.getDimensionPixelSize(R.dimen.dp_360)
                    viewHeight = context.resources.getDimensionPixelSize(R.dimen.dp_200)
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 0
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(0)
                    updateSubtitleState(context, true)
                } else if(currentLevel == 2){
                    viewWidth = context.resources.getDimensionPixelSize(R.dimen.dp_267)
                    viewHeight = context.resources.getDimensionPixelSize(R.dimen.dp_150)
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 1
                    view.findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(1)
                    updateSubtitleState(context, false)
                }
                layoutParams.width = viewWidth
                layoutParams.height = viewHeight
                windowManager.updateViewLayout(view, layoutParams)
            }
            view.findViewById<ImageButton>(R.id.imbFloatingOut).setOnClickListener(ViewContextClickListener(context, videoView))
            // The saved speed is read once here and applied on every prepare, including later
            // source changes in the same window.
            val playSpeed = PrefUtils.getPlayerSpeed(context)
            videoView.setOnPreparedListener{
                it.setSpeed(playSpeed)
                handle?.postDelayed(ObjectRunnable(context, 0), 500)
            }
            // The path is set and started before seeking to the stored position, and the view is
            // added to the window afterwards.
            videoView.setVideoPath(data.videoPath)
            videoView.start()
            videoView.seekTo(data.curPos)
            windowManager.addView(view, layoutParams)
            // Subtitle callbacks are reposted through the main-thread Handler; after destroy the
            // handle is null, so late callbacks are dropped.
            SubtitlesUtils.getInstance().addTimelineTextListener(object : SubtitlesUtils.OnTimedTextListener {
                override fun onRefreshTimedText(text: String) {
                    view.findViewById<TextView>(R.id.tvFloatSubtitle)?.let { _ ->
                        handle?.post(AudioRunnable(view, text, 1))
                    }
                }

                override fun onHideTimedText() {
                    handle?.post(ObjectRunnable(view, 1))
                }

            })
            // The receiver is registered only when the overlay was actually added.
            registerReceiver(context)
        }
        EventBus.getDefault().post(PayerEvent(10008, Bundle()))
    }

    /**
     * System screen broadcasts plus the app's own "<package>.PAUSE" action drive ScreenReceiver.
     * On Android 13+ the flag RECEIVER_NOT_EXPORTED is required; protected system broadcasts still
     * arrive, while other apps cannot send the PAUSE action.
     */
    private fun registerReceiver(context: Context){
        // The service is kept as itself so that onDestroyFloating can call stopSelf on it; any
        // other context is reduced to the application context.
        mContext = if (context is FloatingService) context else context.applicationContext
        val appContext = context.applicationContext
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction("${context.packageName}.PAUSE")
        screenReceiver = ScreenReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(screenReceiver, filter)
        }
    }

    /**
     * Tears everything down in order: unregister the receiver, stop subtitles, stop and release
     * the player, remove the window, stop the service, clear shared state, then post event 10007.
     * It is repeatable, because each step checks for null state left by an earlier call.
     */
    @JvmStatic
    fun onDestroyFloating(context: Context){
        screenReceiver?.let {receiver->
            mContext?.applicationContext?.unregisterReceiver(receiver)
            screenReceiver = null
        }
        updateSubtitleState(context = context, false)
        getDisplayView()?.let { view ->
            view.findViewById<IjkVideoView>(R.id.ijkVideoView).stopPlayback()
            view.findViewById<IjkVideoView>(R.id.ijkVideoView).stopBackgroundPlay()
            view.findViewById<IjkVideoView>(R.id.ijkVideoView).release(true)
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(view)
        }
        // Only a FloatingService context is stopped; an application context stored by
        // registerReceiver is left alone.
        mContext?.let {
            if(it is FloatingService){
                it.stopSelf()
            }
        }
        // Clearing these makes isFloatingShow false and turns later handlePost calls and subtitle
        // posts into no-ops.
        mContext = null
        displayViewWeek = null
        mFVideoData = null
        handle = null
        runnable = null
        EventBus.getDefault().post(PayerEvent(10007, Bundle()))
    }

    /**
     * Entry point for showing or replacing playback. The first call builds the window and
     * registers with PlayListPresenter; later calls reuse the player and only swap the source and
     * seek. Afterward the button states are reset, a VideoPhotoActivity caller is finished, and
     * the controller is shown with the hide timer running.
     */
    @JvmStatic
    fun showFloatingWindow(context: Context, fVideoData: FloatingVideoData){
        mFVideoData = fVideoData
        // mFVideoData is assigned before this check so that initFloatingWindow and the subtitle
        // code already see the new item.
        if(!isFloatingShow()){
            initFloatingWindow(context, fVideoData)
            PlayListPresenter.getInstance(context).setMvpView(this)
        } else {
            getDisplayView()?.let { view ->
                view.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.let { videoView ->
                    if (videoView.isPlaying) {
                        videoView.pause()
                    }
                    videoView.invalidate()
                    videoView.setVideoPath(fVideoData.videoPath)
                    videoView.start()
                    videoView.setRender(2)
                    videoView.seekTo(fVideoData.curPos)
                }
            }
        }
        // Re-evaluated here because a reused window may have been built for a playlist of a
        // different length.
        if(PlayListPresenter.getPlayList() != null) {
            if (PlayListPresenter.getPlayList().size <= 1) {
                displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingNext)?.visibility = View.GONE
                displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingFormer)?.visibility = View.GONE
            } else {
                displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingNext)?.visibility = View.VISIBLE
                displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingFormer)?.visibility = View.VISIBLE
            }
        }
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)
        // Mute is read from the system music stream: a volume of 0 or an explicit mute both show
        // the muted icon (tag 1).
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val isSystemVolumeMuted =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ||
            audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingSound)?.tag = if(isSystemVolumeMuted) 1 else 0
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingSound)?.setImageLevel(if(isSystemVolumeMuted) 1 else 0)
        // A BooleanRef holds the sampled mute state for the AudioRunnable posted 500 ms later on
        // the video view.
        val mutedRef = Ref.BooleanRef()
        mutedRef.element = isSystemVolumeMuted
        displayViewWeek?.get()?.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.postDelayed(AudioRunnable(audioManager, mutedRef, 0), 500)
        if(context is VideoPhotoActivity){
            context.finish()
        }
        // A fresh Handler and hide runnable replace the previous ones on every call. For media
        // whose type contains "audio" the controller never auto-hides.
        handle = Handler(Looper.getMainLooper())
        // Hides the controller after a delay unless the media is audio
        runnable = Runnable {
            mFVideoData?.let { data ->
                if(!data.type.contains("audio")) {
                    getDisplayView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.visibility = View.GONE
                }
            }
        }
        // The controller is forced visible and the 5-second hide countdown starts, so a newly
        // shown item always starts with its controls showing.
        val root = getDisplayView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)
        val initState = root != null && root.visibility == View.VISIBLE
        if(!initState) {
            getDisplayView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.visibility = View.VISIBLE
        }
        handlePost()
        // Only paths containing "http" produce a play-record event; the last argument is
        // canDownload encoded as 1 or 0.
        if(fVideoData.videoPath.contains("http")) {
            EventBus.getDefault()
                .post(PlayRecordEvent(fVideoData.videoPath, fVideoData.album, fVideoData.name, 0, fVideoData.type, if (fVideoData.canDownload) 1 else 0))
        }
    }

    /**
     * Needs both the reference and a live referent, so a view that has been collected counts as
     * not shown.
     */
    @JvmStatic
    fun isFloatingShow() = displayViewWeek != null && getDisplayView() != null

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean{
        return Settings.canDrawOverlays(context)
    }

    /**
     * Null when no window exists or the weak reference has been cleared; every caller treats that
     * as nothing to update.
     */
    private fun getDisplayView() = displayViewWeek?.get()

    /**
     * Starts subtitles only when asked, enabled in preferences, and both an item and a player view
     * exist; every other case, including show being false, stops them.
     */
    private fun updateSubtitleState(context: Context, show:Boolean){
        if(show && PrefUtils.isSubtitleOpen(context)){
            mFVideoData?.let {
                getDisplayView()?.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.let {
                    SubtitlesUtils.getInstance().startTimeTextSubtitle(context, mFVideoData?.videoPath, getDisplayView()?.findViewById<IjkVideoView>(R.id.ijkVideoView))
                }
            }
        } else {
            SubtitlesUtils.getInstance().stopTimedTextSubtitle()
        }
    }

    /**
     * Makes the controller visible and restarts the 5-second hide countdown.
     */
    @JvmStatic
    fun showController(view: View, clicked: View?) {
        if(view.findViewById<RelativeLayout>(R.id.rlFloatingController).visibility != View.VISIBLE){
            view.findViewById<RelativeLayout>(R.id.rlFloatingController).visibility = View.VISIBLE
        }
        handlePost()
    }

    /**
     * Flips the sound button tag between 0 and 1 and applies the result to the system music
     * stream, so it changes the mute for the whole device, not just this player.
     */
    @JvmStatic
    fun toggleMute(view: View, context: Context, clicked: View) {
        val toLevel = if(clicked.tag == 1) 0 else 1
        clicked.tag = toLevel
        view.findViewById<ImageButton>(R.id.imbFloatingSound).setImageLevel(toLevel)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, toLevel != 0)
    }

    /**
     * Sets the music stream mute to the stored flag, for example the state sampled in
     * showFloatingWindow.
     */
    @JvmStatic
    fun restoreMute(audioManager: AudioManager, muted: Ref.BooleanRef) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted.element)
    }

    @JvmStatic
    fun closeFloating(context: Context, clicked: View?) {
        onDestroyFloating(context)
    }

    /**
     * Moves are delegated to PlayListPresenter with the current path; the play button is set to
     * playing ahead of the reload that arrives through onStartAnotherVideo.
     */
    @JvmStatic
    fun playNextVideo(context: Context, clicked: View?) {
        PlayListPresenter.getInstance(context).doPlayNextVideo(true, mFVideoData?.videoPath)
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)
    }

    @JvmStatic
    fun playPreviousVideo(context: Context, clicked: View?) {
        PlayListPresenter.getInstance(context).doPlayPreviousVideo(mFVideoData?.videoPath)
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
        displayViewWeek?.get()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)
    }

    /**
     * Shows the paused icon and stops subtitles without touching the player itself.
     */
    @JvmStatic
    fun showPausedState(view: View, context: Context, player: IMediaPlayer?) {
        view.findViewById<ImageButton>(R.id.imbFloatingPlay).tag = 1
        view.findViewById<ImageButton>(R.id.imbFloatingPlay).setImageLevel(1)
        updateSubtitleState(context, false)
    }

    @JvmStatic
    fun enableSubtitles(context: Context) {
        updateSubtitleState(context, true)
    }

    @JvmStatic
    fun openVideoPhotoPage(context: Context, videoView: IjkVideoView, clicked: View?) {
        mFVideoData?.let { data ->
            context.getSharedPreferences("Pref", Context.MODE_PRIVATE)
                .edit().putLong(data.videoPath, videoView.currentPosition.toLong()).apply()
            val videoFileList = ArrayList<VideoFileData>()
            val videoFileData = if(UriUtils.INSTANCE.isUri(data.videoPath) && (data.videoPath.startsWith("http")||data.videoPath.startsWith("https"))){
                VideoFileData().apply {
                    path = data.videoPath
                    type = "video/*"
                    album = data.album
                    canDownload = data.canDownload
                    name = data.name
                }
            } else if(UriUtils.INSTANCE.isUri(data.videoPath)){
                VideoFileUtil.getVideoFileDataFromFile(context, data.videoPath)
            } else {
                VideoFileUtil.getVideoFileDataFromFile(File(data.videoPath))
            }
            videoFileList.add(videoFileData)
            onDestroyFloating(context)
            val playList = ArrayList<VideoFileData>()
            PlayListPresenter.getPlayList()?.let { playList.addAll(it) }
            // With a non-empty playlist the page gets it as well; otherwise only the single item
            // is passed.
            if (playList.size > 0) {
                VideoPhotoActivity.jumpToVideoPhotoActivity(
                    context,
                    videoFileList,
                    playList,
                    VideoPhotoDataFromEnum.DEFAULT
                )
            } else {
                VideoPhotoActivity.jumpToVideoPhotoActivity(
                    context,
                    videoFileList,
                    VideoPhotoDataFromEnum.DEFAULT
                )
            }
        }
        // Posted even when no item was set and nothing was opened.
        EventBus.getDefault().post(PayerEvent(10008, null))
    }

    /**
     * A hidden subtitle view is shown and cleared first. An empty cue over already empty text
     * returns early; otherwise the cue is rendered as HTML, so an empty cue clears the old text.
     */
    @JvmStatic
    fun refreshSubtitleText(view: View, text: String) {
        if(view.findViewById<TextView>(R.id.tvFloatSubtitle).visibility == View.GONE
            || view.findViewById<TextView>(R.id.tvFloatSubtitle).visibility == View.INVISIBLE){
            view.findViewById<TextView>(R.id.tvFloatSubtitle).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvFloatSubtitle).text = ""
        }
        val currentText = view.findViewById<TextView>(R.id.tvFloatSubtitle).text
        if(TextUtils.isEmpty(text) && TextUtils.isEmpty(currentText)){
            return
        }
        view.findViewById<TextView>(R.id.tvFloatSubtitle).text = Html.fromHtml(text)
    }

    /**
     * Clears and collapses the subtitle view, which is null-checked here in case the layout lacks
     * it.
     */
    @JvmStatic
    fun hideSubtitleText(view: View) {
        if(view.findViewById<TextView?>(R.id.tvFloatSubtitle) != null){
            view.findViewById<TextView>(R.id.tvFloatSubtitle).text = ""
            view.findViewById<TextView>(R.id.tvFloatSubtitle).visibility = View.GONE
        }
    }

    override fun onSetTitle(title: String?) {}

    override fun onPlayListEnd() {}

    /**
     * PlayListPresenter callback after a playlist move: ignored when no window is shown or the
     * item has no stored path. Otherwise it updates mFVideoData in place, reloads the same player
     * without a seek, and shows the controller with a fresh hide countdown.
     */
    override fun onStartAnotherVideo(videoFileData: VideoFileData?) {
        val path = videoFileData?.filePathSaveInDb
        if(isFloatingShow() && path != null){
            mFVideoData?.videoPath = path
            mFVideoData?.type = videoFileData.type
            mFVideoData?.canDownload = videoFileData.canDownload
            mFVideoData?.album = videoFileData.album
            mFVideoData?.name = videoFileData.name
            getDisplayView()?.findViewById<IjkVideoView?>(R.id.ijkVideoView)?.let { videoView ->
                if (videoView.isPlaying) {
                    videoView.pause()
                }
                videoView.invalidate()
                videoView.setVideoPath(path)
                videoView.start()
                videoView.setRender(2)
            }
            // True only when the controller exists and is visible; a missing view or controller
            // counts as hidden.
            val isRootViewVisible = getDisplayView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.let {
                getDisplayView() != null && it.visibility == View.VISIBLE
            } == true
            if(!isRootViewVisible) {
                getDisplayView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.visibility = View.VISIBLE
            }
            handlePost()
        }
    }

}
