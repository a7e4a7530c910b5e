/*
 * Zero-argument callback that starts ad loading in the background: each invoke launches a
 * GlobalScope coroutine running LoadAdsContinuationKt.loadAds and returns immediately.
 */
package app.ads3;

import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.jvm.internal.Lambda;


import kotlin.Unit;

public final class InitAdsLauncher extends Lambda<Unit> implements Function0<Unit> {
    public static final InitAdsLauncher INSTANCE = new InitAdsLauncher();

    public InitAdsLauncher() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        // The launched job is neither returned nor stored, so nothing here can wait on it or
        // cancel it.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadAdsContinuationKt.loadAds(continuation));
        return Unit.INSTANCE;
    }
}
