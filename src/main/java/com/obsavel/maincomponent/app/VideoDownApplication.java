/*
 * Application subclass that installs MultiDex when its base context is attached. In onCreate it
 * stores itself in the static instance field, then enables MediaUtils debug output if the app is
 * debuggable. Static callers reach the stored object through instanceLock or Companion. Every
 * Companion method delegates to SingletonHolder.getInstance, and instanceLock is also the monitor
 * for its locked check.
 */
package com.obsavel.maincomponent.app;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.media.MediaUtils;
import app.media2.LocaleInfo;

public class VideoDownApplication extends MultiDexApplication {

    @Override
    public final void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the debug check, so getInstance returns this object from here on.
        instance = this;
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Only ever sets the flag to true; otherwise MediaUtils.debug keeps its prior value.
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
            Intrinsics.checkNotNull(current);
            return current;
        }

        public final Context getContext() {
            return getInstance();
        }
    }

    /**
     * The same running application, in the forms Kotlin-style callers use.
     */
    public static final class Companion {
        public final VideoDownApplication getInstance() {
            return instanceLock.getInstance();
        }

        public final VideoDownApplication instance() {
            return instanceLock.getInstance();
        }
    }

    /**
     * Volatile so the unlocked first read in getInstance sees a value written on another thread.
     */
    public static volatile VideoDownApplication instance;
    public static final VideoDownApplication.SingletonHolder instanceLock = new VideoDownApplication.SingletonHolder();
    public static final VideoDownApplication.Companion Companion = new VideoDownApplication.Companion();
}
