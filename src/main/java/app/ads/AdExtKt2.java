/*
 * Starts ad preloading in the background. preload launches a coroutine on the global scope. Its
 * body probes network reachability, and only when the host answers within one second does it pass
 * the ad ids to the AdManager singleton. adCache is shared static state holding weak references to
 * successful ad results keyed by string.
 */
package app.ads;

import android.util.ArrayMap;

import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.AdResult;

import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

import kotlin.coroutines.Continuation;
import app.media.MediaUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.Unit;

public final class AdExtKt2 {

  /**
   * Values are weak references, so a cached result can be garbage-collected and a lookup may
   * return a cleared reference.
   */
  public static ArrayMap<String, WeakReference<AdResult.SuccessAdResult>> adCache = new ArrayMap<>();

  public static final void preload(String... adIds) {
    AdConstants.Companion companion = AdConstants.Companion;
    AdConstants.Companion companion2 = AdConstants.Companion;
    // Returns at once. With an empty context the launch runs on the default dispatcher, not on the
    // caller's thread.
    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreloadTask(adIds, null));
  }

  @DebugMetadata(c = "com.obsavel.videodownload.ad.AdExtKt$preload$1", f = "AdExt.kt", l = {}, m = "invokeSuspend")
  static final class PreloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    private final String[] adIds;

    // The varargs array is stored as given and is copied only when handed to AdManager.
    PreloadTask(String[] strArr, Continuation<? super PreloadTask> continuation) {
      super(2, (Continuation) continuation);
      this.adIds = strArr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
      boolean isReachable;
      MediaUtils.throwOnFailure(obj);
      ArrayMap cache = adCache;
      try {
        // A DNS lookup plus a reachability probe with a 1000 ms timeout, which blocks the
        // coroutine's thread. Any exception, such as an unknown host when offline, counts as
        // unreachable and skips the preload.
        isReachable = InetAddress.getByName("www.google.com").isReachable(1000);
      } catch (Throwable th) {
        th.printStackTrace();
        isReachable = false;
      }
      if (isReachable) {
        AdManager.Companion companion = AdManager.Companion;
        AdManager instance = companion.getInstance();
        String[] strArr = adIds;
        // A copy of the id array is passed, so the preloader does not share the caller's array.
        instance.preload(Arrays.copyOf(strArr, strArr.length));
      }
      return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
      // Each coroutine start gets a fresh task that carries the same ids.
      return (Continuation<Unit>) (Continuation) new PreloadTask(adIds, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
      // Creates the task for the given scope and runs its body directly. The body never suspends,
      // so the result is Unit.
      return ((PreloadTask) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
  }
}
