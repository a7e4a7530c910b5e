/*
 * Builds the ad strategy map as a coroutine body. It reads the AdStrategy key from Firebase Remote
 * Config and falls back to a built-in JSON string when that value is empty. Each top-level entry
 * is then parsed with Gson into an AdStrategyBean keyed by placement name. The mode field is only
 * checked for null. Any error, including malformed JSON, propagates unchanged through rethrow, and
 * create and invoke build a fresh instance per start that carries the same mode.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.obsavel.videodownload.mvvm.model.bean.ad.AdStrategyBean;

import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import app.media.MediaUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import app.logging.Logger;
import kotlin.Unit;

@DebugMetadata(c = "com.obsavel.videodownload.ad.AdStrategyImpl$getAdStrategy$2", f = "AdStrategyImpl.kt", l = {}, m = "invokeSuspend")
public final class AdStrategyFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdStrategy mode;

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            MediaUtils.throwOnFailure(obj);
            // mode must be non-null, or requireNonNull throws NullPointerException before any
            // config is read.
            AdStrategy mode = this.mode;
            AdStrategy.Companion companion = AdStrategy.Companion;
            Objects.requireNonNull(mode);
            // Returns whatever Remote Config currently holds. An empty string means no remote
            // value and selects the local default below.
            String string = FirebaseRemoteConfig.getInstance().getString("AdStrategy");
            Intrinsics.checkNotNullExpressionValue(string, "getInstance().getString(\"AdStrategy\")");
            if (string.length() > 0) {
                Logger.Tree tree = Logger.tree;
                tree.setTag("广告策略");
                tree.log("使用Firebase广告策略");
            }
            if (string.length() == 0) {
                Logger.Tree tree2 = Logger.tree;
                tree2.setTag("广告策略");
                tree2.log("使用本地广告策略");
                // The default strategy maps each placement name to an object with Adrandom and
                // AdCount integers.
                string = "        {\n    \"open_interstitial\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 20\n    },\n    \"switch_open\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 6\n    },\n    \"language_ad_native\": {\n        \"Adrandom\": 100,\n        \"AdCount\": 0\n    },\n    \"start_guide_native\": {\n        \"Adrandom\": 100,\n        \"AdCount\": 2\n    },\n    \"main_native\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 0\n    },\n    \"tab_interstitial\": {\n        \"Adrandom\":0,\n        \"AdCount\": 3\n    },\n    \"history_native\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 3\n    },\n    \"video_play_interstitial\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 3\n    },\n     \"download_finish_interstitial\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 3\n    },\n    \"get_count_rewardedvideo\": {\n        \"Adrandom\": 100,\n        \"AdCount\": 0\n    },\n    \"exitapp_ad_native\": {\n        \"Adrandom\": 0,\n        \"AdCount\": 0\n    }\n}";
            }
            Logger.Tree tree3 = Logger.tree;
            tree3.setTag("广告策略");
            tree3.log("adBeanJson = " + string);
            // Throws JSONException if the remote value is not a JSON object. That error escapes
            // through rethrow; it does not fall back to the default.
            JSONObject jSONObject = new JSONObject(string);
            HashMap hashMap = new HashMap();
            Iterator<String> keys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "jsonObj.keys()");
            while (keys.hasNext()) {
                String next = keys.next();
                // Each entry's value is turned back into a string and parsed by a fresh Gson.
                // Entries that Gson parses to null are left out of the map.
                AdStrategyBean adStrategyBean = (AdStrategyBean) new Gson().fromJson(jSONObject.getString(next), AdStrategyBean.class);
                if (adStrategyBean != null) {
                    Intrinsics.checkNotNullExpressionValue(next, "key");
                    hashMap.put(next, adStrategyBean);
                }
            }
            // An empty JSON object yields an empty map. HashMap does not keep the JSON key order.
            return hashMap;
        } catch (Throwable throwable) {
            // rethrow throws by itself, so this throw statement is never reached and only
            // satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    public AdStrategyFetcher(AdStrategy adStrategyMode, Continuation<? super AdStrategyFetcher> continuation) {
        super(2, (Continuation) continuation);
        this.mode = adStrategyMode;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AdStrategyFetcher(this.mode, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdStrategyFetcher) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, with its
        // own type and stack trace.
        throw (T) thrown;
    }
}
