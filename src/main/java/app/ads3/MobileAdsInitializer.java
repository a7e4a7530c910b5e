/*
 * Coroutine body that starts two ad SDKs in order. Google Mobile Ads goes first, and its
 * completion callback posts a sticky ADS_SDK_INIT_SUCCESS event. AppLovin follows, with the terms
 * flow disabled, a privacy policy URI, the "max" mediation provider and muted audio. The body has
 * no suspension points, so invoke creates a fresh instance and runs it to completion in one call.
 */
package app.ads3;

import android.content.Context;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.MobileAds;

import com.obsavel.maincomponent.event.MyEvent;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.EventBus;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "com.obsavel.videodownload.init.SdkAd$initMobileAds$1", f = "SdkAd.kt", l = {}, m = "invokeSuspend")
public final class MobileAdsInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public MobileAdsInitializer(Context context, Continuation<? super MobileAdsInitializer> continuation2) {
        super(2, (Continuation) continuation2);
        this.context = context;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure instead of a normal result.
        ResultKt.throwOnFailure(result);
        // The event is posted sticky so subscribers that register after initialization finishes
        // still receive it.
        MobileAds.initialize(this.context, status -> EventBus.getDefault().postSticky(new MyEvent(MyEvent.ADS_SDK_INIT_SUCCESS, null)));
        Context context = this.context;
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
        // The terms settings are applied before the settings object is handed to getInstance
        // below.
        appLovinSdkSettings.getTermsFlowSettings().setEnabled(false);
        appLovinSdkSettings.getTermsFlowSettings().setPrivacyPolicyUri(Uri.parse("http://files.example/privacy/privacy_policy.html"));
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appLovinSdkSettings, context);
        appLovinSdk.setMediationProvider("max");
        appLovinSdk.getSettings().setMuted(true);
        // Runs only after the mediation provider and mute setting are applied on the instance.
        appLovinSdk.initializeSdk();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new MobileAdsInitializer(this.context, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance for the given scope and continuation, then runs the body directly
        // with Unit as the incoming result.
        return ((MobileAdsInitializer) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
