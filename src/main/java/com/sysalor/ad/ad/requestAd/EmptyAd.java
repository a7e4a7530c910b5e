/*
 * Loads nothing: each load form reports an EmptyAdResult with code 1 and message "empty ad" at
 * once, the coroutine form through the stored callback and the other through the callback passed
 * in.
 */
package com.sysalor.ad.ad.requestAd;

import kotlin.coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;

import kotlin.Unit;

public final class EmptyAd extends AdRequest {
    @Override
    public Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation) {
        AdLoadCallBack loadCallBack = getLoadCallBack();
        if (loadCallBack != null) {
            loadCallBack.callback(new AdResult.EmptyAdResult(adBean, 1, "empty ad"));
        }
        // Returning a value instead of suspending completes the call at once.
        return Unit.INSTANCE;
    }

    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack back) {
        if (back != null) {
            back.callback(new AdResult.EmptyAdResult(adBean, 1, "empty ad"));
        }
    }
}
