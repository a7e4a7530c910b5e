package com.obsavel.maincomponent.app;

import checks.NullChecks;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.media.MediaUtils;
import app.media2.LocaleInfo;

public class VideoDownApplication extends MultiDexApplication {

    @Override
    public final void attachBaseContext(Context paramContext) {
        // MultiDex.install needs the base context, so it must come after super.attachBaseContext.
        super.attachBaseContext(paramContext);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static field points at the running application before anything later in
        // startup reads it.
        instance = this;
        Context applicationContext = this.getApplicationContext();
        NullChecks.checkExpressionNotNull(applicationContext, "applicationContext");
        // Debug output is switched on only for debuggable builds; nothing here ever sets it back
        // to false.
        if (LocaleInfo.isDebuggable(applicationContext)) {
            MediaUtils.debug = true;
        }
    }

    public static final class SingletonHolder {
        public final VideoDownApplication getInstance() {
            if (instance == null) {
                synchronized (instanceLock) {
                    if (instance == null) {
                        instance = new VideoDownApplication();
                    }
                }
            }

            VideoDownApplication current = instance;
            NullChecks.checkNotNull(current);
            return current;
        }
    }

    /**
     * volatile so other threads see the value written in onCreate.
     */
    public static volatile VideoDownApplication instance;
    public static final VideoDownApplication.SingletonHolder instanceLock = new VideoDownApplication.SingletonHolder();
}
