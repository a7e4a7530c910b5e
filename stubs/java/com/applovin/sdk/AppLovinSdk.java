// Stand-in for AppLovin's AppLovinSdk: initialisation only logs (no AppLovin ads are requested).
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings;
    private String mediationProvider;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    /**
     * The context is ignored here, while AppLovin's SDK uses it to reach the app.
     */
    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk() {
        Log.i("AppLovinSdk", "initialized, mediation provider " + mediationProvider + ", muted " + settings.isMuted());
    }
}
