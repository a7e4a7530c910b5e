/*
 * Shows a floating video window from a service: startService packs the given FloatingVideoData
 * into an intent under the "fVideoData" key and starts this service. onStartCommand reads that
 * extra back and hands it to FloatingUtils.showFloatingWindow, with the service as the context.
 */
package tv.danmaku.ijk.media.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.bean.FloatingVideoData;
import tv.danmaku.ijk.media.player.utils.FloatingUtils;

public final class FloatingService extends Service {
    /**
     * Static entry point that forwards to the single Companion instance.
     */
    public static final Companion Companion = new Companion();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The key must match the one used in Companion.startService; a missing or mismatched
            // extra gives null, and then no window is shown.
            FloatingVideoData exteraData = (FloatingVideoData) intent.getParcelableExtra("fVideoData");
            if (exteraData != null) {
                FloatingUtils.showFloatingWindow(this, exteraData);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static final void startService(Context context, FloatingVideoData data) {
        Companion.startService(context, data);
    }

    public static final class Companion {
        private Companion() {
        }
        
        public final void startService(@NotNull Context context, @NotNull
                                          FloatingVideoData fVideoData) {
            Intent intent = new Intent(context, FloatingService.class);
            intent.putExtra("fVideoData", fVideoData);
            context.startService(intent);

        }
    }


}
