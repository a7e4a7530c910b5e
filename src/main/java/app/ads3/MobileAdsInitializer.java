package app.ads3;

import android.content.Context;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.MobileAds;

import h5.p_2;

import r5.a0_2;

import x4.j_2;

@c5.e(c = "com.obsavel.videodownload.init.SdkAd$initMobileAds$1", f = "SdkAd.kt", l = {}, m = "invokeSuspend")
public final class MobileAdsInitializer extends c5.i_2 implements p_2 {
    public final Context context;

    public MobileAdsInitializer(Context context, a5.d_2<? super MobileAdsInitializer> continuation2) {
        super(2, (a5.d_2) continuation2);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b6.p_2.H(result);
        // Google Mobile Ads is set up before AppLovin within the same call.
        MobileAds.initialize(this.context, com.sysalor.ad.a_2.c);
        Context context = this.context;
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
        // The terms flow stays disabled; the privacy policy URI is still set on it.
        appLovinSdkSettings.getTermsFlowSettings().setEnabled(false);
        appLovinSdkSettings.getTermsFlowSettings().setPrivacyPolicyUri(Uri.parse("http://files.example/privacy/privacy_policy.html"));
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appLovinSdkSettings, context);
        // AppLovin requires the mediation provider to be set before initializeSdk.
        appLovinSdk.setMediationProvider("max");
        appLovinSdk.getSettings().setMuted(true);
        // Every setting above has to be applied before this call.
        appLovinSdk.initializeSdk();
        return j_2.a;
    }

    @Override
    public final a5.d_2<j_2> create(Object obj, a5.d_2<?> continuation2) {
        // Each call builds a new instance, so a started instance is never resumed twice.
        return (a5.d_2<j_2>) (a5.d_2) new MobileAdsInitializer(this.context, (a5.d_2) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The receiver argument is cast but not used.
        return ((MobileAdsInitializer) (Object) create((a0_2) obj, (a5.d_2) obj2)).invokeSuspend(j_2.a);
    }
}
