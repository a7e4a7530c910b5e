/*
 * Sends a one-time request for the ad placement configuration. It builds a ShuffleAdsRequestParam
 * holding the ad channel keys each placement supports, the app version, the install channel and a
 * fixed package name and module. It then hands the parameters to ApiClient with a callback that
 * reports back through the given Handler. A static flag in ShuffleAdFlags makes every call after
 * the first return at once, so this code sends the request at most once while the flag stays set.
 * The Context and Handler are the only fields, and create carries them into each instance.
 */
package app.repository;

import android.content.Context;
import android.os.Handler;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.videodownload.mvvm.model.bean.ShuffleAdsRequestParam;

import app.ads2.ShuffleAdConfig;
import app.ads2.ShuffleAdFlags;
import app.media.MediaUtils;
import app.network.ApiClient;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;

import r3.ChannelUtils;

import app.analytics.AnalyticsTracker;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obsavel.videodownload.mvvm.model.MainRepository$getAdsFlowRatio$2", f = "MainRepository.kt", l = {}, m = "invokeSuspend")
public final class ShuffleAdsConfigLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Handler handler;

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        // The flag is set before any request work, so later calls return Unit even if this attempt
        // stops partway.
        if (!ShuffleAdFlags.flag) {
            ShuffleAdFlags.flag = true;
            Context context = this.context;
            Handler handler = this.handler;
            if (MediaUtils.debug) {
                Thread.currentThread().getName();
            }
            // Creates the shared ShuffleAdConfig lazily; the null check keeps an existing
            // instance.
            if (ShuffleAdConfig.instance == null) {
                ShuffleAdConfig.instance = new ShuffleAdConfig();
            }
            Objects.requireNonNull(ShuffleAdConfig.instance);
            if (MediaUtils.debug) {
                Thread.currentThread().getName();
            }
            // The analytics event is logged before the request is built, so it is recorded whether
            // or not a reply ever arrives.
            AnalyticsTracker.getInstance(context).logEvent("REQUEST_SERVER_AD_CONFIG", "请求广告服务器配比");
            ShuffleAdsRequestParam shuffleAdsRequestParam = new ShuffleAdsRequestParam();
            shuffleAdsRequestParam.setActionId("/shuffleClient/getShuffleInfo.htm");
            StringBuilder mainBannerChannels = new StringBuilder();
            // Joins the first four keys of allAdKeys with commas, as in a,b,c,d; only index 3
            // skips the comma.
            for (int i = 0; i < 4; i++) {
                mainBannerChannels.append(MediaUtils.allAdKeys[i]);
                if (i != 3) {
                    mainBannerChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setMainBannerSuportAdChannels(mainBannerChannels.toString());
            StringBuilder homeScreenChannels = new StringBuilder();
            // With a single pass i is always 0, so no comma is ever added and the value is that
            // one key; the other one-key placements below follow the same pattern.
            for (int i = 0; i < 1; i++) {
                homeScreenChannels.append(MediaUtils.highPriorityKeysB[i]);
                if (i != 0) {
                    homeScreenChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setHomeScreenSuportAdChannels(homeScreenChannels.toString());
            StringBuilder myStudioChannels = new StringBuilder();
            // Two keys joined by one comma, as in a,b; the exit-app list below is built the same
            // way.
            for (int i = 0; i < 2; i++) {
                myStudioChannels.append(MediaUtils.nativeBannerKeys[i]);
                if (i != 1) {
                    myStudioChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setMystudioSupportedChannels(myStudioChannels.toString());
            StringBuilder playCompleteChannels = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                playCompleteChannels.append(MediaUtils.highPriorityKeysC[i]);
                if (i != 0) {
                    playCompleteChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setPlayCompleteAccSuportAdChannels(playCompleteChannels.toString());
            StringBuilder downCompleteChannels = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                downCompleteChannels.append(MediaUtils.highPriorityKeysD[i]);
                if (i != 0) {
                    downCompleteChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setDownCompleteAccSuportAdChannels(downCompleteChannels.toString());
            StringBuilder startScreenChannels = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                startScreenChannels.append(MediaUtils.highPriorityKeysE[i]);
                if (i != 0) {
                    startScreenChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setStartScreenAccSuportAdChannels(startScreenChannels.toString());
            StringBuilder toolUnlockChannels = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                toolUnlockChannels.append(MediaUtils.highPriorityKeys[i]);
                if (i != 0) {
                    toolUnlockChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setToolUnlockAccSuportAdChannels(toolUnlockChannels.toString());
            StringBuilder materialDownChannels = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                materialDownChannels.append(MediaUtils.highPriorityKeysF[i]);
                if (i != 0) {
                    materialDownChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setMaterialDownAccSuportAdChannels(materialDownChannels.toString());
            StringBuilder exitAppChannels = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                exitAppChannels.append(MediaUtils.nativeBannerKeysB[i]);
                if (i != 1) {
                    exitAppChannels.append(",");
                }
            }
            shuffleAdsRequestParam.setExitappSuportAdChannels(exitAppChannels.toString());
            // Both the zone-code and no-shuffle flags are sent as 0.
            shuffleAdsRequestParam.setIsNeedZonecode(0);
            shuffleAdsRequestParam.setIsNotShuffle(0);
            Context appContext = VideoDownApplication.instanceLock.getInstance();
            String versionName = "";
            // A failed package lookup leaves the version name empty, and below the version code at
            // 0, rather than stopping the request.
            try {
                versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            shuffleAdsRequestParam.setAppVerName(versionName);
            Context packageContext = VideoDownApplication.instanceLock.getInstance();
            int versionCode = 0;
            try {
                versionCode = packageContext.getPackageManager().getPackageInfo(packageContext.getPackageName(), 0).versionCode;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            shuffleAdsRequestParam.setAppVerCode(versionCode);
            // The channel from ChannelUtils goes into the request's channel field.
            String channel = ChannelUtils.getChannel(context);
            String value = "umentChannle=" + channel;
            if (MediaUtils.debug && value != null) {
                Thread.currentThread().getName();
            }
            shuffleAdsRequestParam.setUmengChannel(channel);
            if (MediaUtils.debug) {
                Thread.currentThread().getName();
            }
            // The package name and module are fixed values, not read from the running app.
            shuffleAdsRequestParam.setPkgName("com.tiktok.videodownload.videodownloaderfortiktok");
            shuffleAdsRequestParam.setModule("1");
            ApiClient.Builder builder = new ApiClient.Builder();
            // The callback receives the Context, the Handler given at construction and 22, and
            // enqueueIfOnline then queues the built call.
            builder.request(shuffleAdsRequestParam, context, new androidx.privacysandbox.ads.adservices.java.internal.AdCallbackDispatcher(context, handler, 22));
            builder.enqueueIfOnline();
        }
        // Unit is returned on both paths, whether or not a request was made.
        return Unit.INSTANCE;
    }

    public ShuffleAdsConfigLoader(Context context, Handler handler, Continuation<? super ShuffleAdsConfigLoader> continuation) {
        // Arity 2 matches the receiver and continuation that invoke takes.
        super(2, (Continuation) continuation);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShuffleAdsConfigLoader(this.context, this.handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Runs the body on a fresh instance at once and returns Unit whatever the body did.
        ShuffleAdsConfigLoader loader = (ShuffleAdsConfigLoader) (Object) create((CoroutineScope) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }
}
