package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;

/**
 * Sends the app's named events to Firebase Analytics, with the event's description as a parameter.
 */
public final class AnalyticsTracker {

    /**
     * The remote config set up by MainActivity, shared with the readers of its values.
     */
    public static WeakReference<FirebaseRemoteConfig> remoteConfigRef;

    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker(context);
    }

    public static AnalyticsTracker get(Context context) {
        return getInstance(context);
    }

    public static AnalyticsTracker with(Context context) {
        return getInstance(context);
    }

    public static AnalyticsTracker from(Context context) {
        return getInstance(context);
    }

    /**
     * Nothing is sent without a context (a detached fragment or a service not yet created).
     */
    public void logEvent(String name, String desc) {
        if (context == null || name == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("desc", desc);
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public void track(String name, String desc) {
        logEvent(name, desc);
    }
}
