package com.sysalor.ad.adbase.interfaces;

import android.support.v4.media.b_2;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.util.AdLogKt;

import functions.UnaryFunction;

import unit.UnitValue;

/**
 * Passes only successful results on to call. Any other result is logged with its placement and
 * then dropped.
 */
public final class AdLoadCallBackImpl implements AdLoadCallBack {
    public UnaryFunction<? super AdResult, UnitValue> call;

    public AdLoadCallBackImpl(UnaryFunction<? super AdResult, UnitValue> call) {
        this.call = call;
    }

    public final UnaryFunction<AdResult, UnitValue> getCall() {
        return (UnaryFunction) this.call;
    }

    public final void setCall(UnaryFunction<? super AdResult, UnitValue> call) {
        this.call = call;
    }

    @Override
    public void callback(AdResult adResult) {
        if (adResult instanceof AdResult.SuccessAdResult) {
            UnaryFunction<? super AdResult, UnitValue> call = this.call;
            // If call is null, a successful result is silently ignored.
            if (call == null) {
                return;
            }
            call.invoke(adResult);
            return;
        }
        // A failed result must still carry a non-null AdBean, because its placement is read for
        // the log.
        AdLogKt.adLogE("广告", b_2.h("广告").append(adResult.getAdBean().getPlacement()).append(" 加载失败").toString());
    }

}
