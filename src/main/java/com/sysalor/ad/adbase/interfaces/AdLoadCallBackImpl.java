/*
 * Adapts a Kotlin function into the load-callback interface so a caller can receive ad load
 * results through a lambda. The function can be replaced or cleared through its accessors between
 * loads.
 */
package com.sysalor.ad.adbase.interfaces;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.util.AdLogKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Passes every result on to call. A result other than success is first logged with its placement.
 */
public final class AdLoadCallBackImpl implements AdLoadCallBack {
    public Function1<? super AdResult, Unit> call;

    public AdLoadCallBackImpl(Function1<? super AdResult, Unit> call) {
        this.call = call;
    }

    public final Function1<AdResult, Unit> getCall() {
        // Returns the same function object under a narrower generic type.
        return (Function1) this.call;
    }

    public final void setCall(Function1<? super AdResult, Unit> call) {
        this.call = call;
    }

    @Override
    public void callback(AdResult adResult) {
        if (adResult instanceof AdResult.SuccessAdResult) {
            Function1<? super AdResult, Unit> call = this.call;
            // With no function set, a success is dropped silently, while a failure is still logged
            // below.
            if (call == null) {
                return;
            }
            call.invoke(adResult);
            return;
        }
        // A null adResult fails the instanceof test and throws NullPointerException here, as does
        // a result whose AdBean is null.
        AdLogKt.adLogE("广告", new StringBuilder("广告").append(adResult.getAdBean().getPlacement()).append(" 加载失败").toString());
        if (this.call != null) {
            this.call.invoke(adResult);
        }
    }

}
