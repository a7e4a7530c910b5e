/*
 * Shows the video-play interstitial ad and keeps static state about the request. showInterstitial
 * records a weak reference to the activity along with the data list, extras and source. Then, if
 * the activity is alive and the placement is configured in AdManager, it queues the show on the
 * idle task executor. The static fields are overwritten on each call, so only the latest request
 * is remembered. The class also holds a shutdown-hook helper for executor services, a log gate and
 * a millisecond-to-nanosecond converter.
 */
package app.ads;

import android.app.Activity;

import app.media.MediaUtils;

import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.IdleTaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

import kotlinx.coroutines.internal.Symbol;



public final class AdInterstitialHelper {
    /**
     * Weak, so this holder does not keep a finished activity alive. It is set to null when no
     * activity is given.
     */
    public static WeakReference activityRef;
    public static ArrayList dataList;
    public static VideoPhotoDataFromEnum dataFrom;
    public static ArrayList extraList;
    public static boolean shown;
    public static final int defaultCount;
    public static boolean logEnabled;
    public static final AdInterstitialHelper INSTANCE;
    public static final Symbol REMOVED_TASK;
    public static final Symbol CLOSED_EMPTY;
    public static final Symbol NULL;

    static {
        defaultCount = 0;
        INSTANCE = new AdInterstitialHelper();
        REMOVED_TASK = new Symbol("REMOVED_TASK");
        CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
        NULL = new Symbol("NULL");
    }

    /**
     * Registers a JVM shutdown hook, named after the service, that asks the executor to stop and
     * waits up to two seconds before forcing shutdown. An interrupt during the wait also forces
     * it.
     */
    public static final void addShutdownHook(String serviceName, ExecutorService service) {
        TimeUnit unit = TimeUnit.SECONDS;
        Runtime.getRuntime()
                .addShutdownHook(new Thread(() -> {
                    try {
                        service.shutdown();
                        if (!service.awaitTermination(2, unit)) {
                            service.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        service.shutdownNow();
                    }
                }, "Crashlytics Shutdown Hook for " + serviceName));
    }

    public static boolean showInterstitial(Activity activity, ArrayList list, ArrayList extras,
            VideoPhotoDataFromEnum from, int defaultsMask) {
        // Bits 8 and 16 of the mask replace the optional arguments with null.
        ArrayList extras1 = (defaultsMask & 8) != 0 ? null : extras;
        VideoPhotoDataFromEnum from1 = (defaultsMask & 0x10) != 0 ? null : from;
        AdConstants.Companion companion = AdConstants.Companion;
        AdConstants.Companion companion2 = AdConstants.Companion;
        // State is stored even when the ad is not shown, so later readers see this call's
        // arguments.
        activityRef = activity != null ? new WeakReference<>(activity) : null;
        dataList = list;
        extraList = extras1;
        dataFrom = from1;
        boolean started = false;
        // A null or finishing activity skips the ad and returns false.
        if (activity != null && !activity.isFinishing()) {
            boolean configured = AdManager.Companion.getInstance().isConfigured("video_play_interstitial");
            String message = "video_play_interstitial->isConfigured=" + configured;
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
            if (configured) {
                // The task runs later, when the executor is idle. A true result means the show was
                // queued, not that the ad appeared.
                IdleTaskExecutor.INSTANCE.executeWhenIdle(new ShowInterstitialTask("video_play_interstitial"));
                started = true;
            }
        }
        return started;
    }

    /**
     * Does nothing unless logEnabled is true and the message is non-null.
     */
    public static void log(String message) {
        if (logEnabled) {
            if (message == null) {
                return;
            }
            Thread.currentThread().getName();
        }
    }

    // Converts milliseconds to nanoseconds, saturating at Long.MAX_VALUE.
    public static final long toNanos(long millis) {
        // Example: 5 ms gives 5000000 ns. Any value from 9223372036854 upward returns
        // Long.MAX_VALUE, and zero or a negative value gives 0.
        return millis > 0L ? millis >= 9223372036854L ? Long.MAX_VALUE : 1000000L * millis : 0L;
    }
}
