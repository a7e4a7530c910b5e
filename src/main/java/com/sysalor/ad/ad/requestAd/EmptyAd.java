package com.sysalor.ad.ad.requestAd;

import coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;

import stdlib.Unit;

public final class EmptyAd extends AdRequest {
    @Override
    public Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation) {
        AdLoadCallBack loadCallBack = getLoadCallBack();
        if (loadCallBack != null) {
            loadCallBack.callback(new AdResult.EmptyAdResult(adBean, 1, "empty ad"));
        }
        return Unit.INSTANCE;
    }
}
