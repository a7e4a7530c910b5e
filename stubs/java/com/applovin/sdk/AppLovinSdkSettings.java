// Stand-in for AppLovin's AppLovinSdkSettings (the AppLovin SDK is not served by any registry).
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public final class AppLovinSdkSettings {
    private final TermsFlowSettings termsFlowSettings = new TermsFlowSettings();
    private boolean muted;

    public AppLovinSdkSettings(Context context) {
    }

    public TermsFlowSettings getTermsFlowSettings() {
        return termsFlowSettings;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * These settings are only stored and never read, so unlike AppLovin's SDK no terms flow is
     * ever shown.
     */
    public static final class TermsFlowSettings {
        private boolean enabled;
        private Uri privacyPolicyUri;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            this.privacyPolicyUri = uri;
        }
    }
}
