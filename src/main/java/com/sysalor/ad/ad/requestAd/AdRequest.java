/*
 * Base for ad request types that keeps the one load callback its subclasses report through. The
 * plain load delegates to the IRequest default implementation, and runOnIdleUiThread queues work
 * on the shared IdleTaskExecutor instead of running it at once.
 */
package com.sysalor.ad.ad.requestAd;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.sysalor.ad.adbase.IdleTaskExecutor;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdListener;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.sysalor.ad.adbase.interfaces.IRequest;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public abstract class AdRequest implements IRequest {
    public AdLoadCallBack loadCallBack;

    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack back) {
        IRequest.DefaultImpls.load(this, context, adBean, back);
    }
    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack back, AdListener adListener) {
        // Types without their own listener form load as in the callback form.
        load(context, adBean, back);
    }
    @Override
    public void destroyCallBack() {
        // After this, subclasses that read getLoadCallBack, such as EmptyAd's coroutine load,
        // report nothing.
        this.loadCallBack = null;
    }

    public final AdLoadCallBack getLoadCallBack() {
        return this.loadCallBack;
    }

    public final void runOnIdleUiThread(Function0<Unit> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        IdleTaskExecutor.INSTANCE.executeWhenIdle(operation);
    }

    @Override
    public void setCallBack(AdLoadCallBack callBack){
        // Unlike setLoadCallBack below, this rejects null; use destroyCallBack or setLoadCallBack
        // to clear the callback.
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        this.loadCallBack = callBack;
    }

    public final void setLoadCallBack(AdLoadCallBack adLoadCallBack) {
        this.loadCallBack = adLoadCallBack;
    }
}
