/*
 * Contract for an ad request loader. load comes in a coroutine form and in callback forms with or
 * without an event listener, while setCallBack and destroyCallBack attach and drop the load
 * callback. DefaultImpls gives empty bodies for the two callback load forms that implementers can
 * delegate to.
 */
package com.sysalor.ad.adbase.interfaces;

import kotlin.coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.adbase.bean.AdBean;

import kotlin.Unit;

public interface IRequest
{
    /**
     * Uses Kotlin's suspend-function calling convention, so Kotlin callers see a suspending load.
     */
    Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation);

    void load(Context context, AdBean adBean, AdLoadCallBack adLoadCallBack);

    void load(Context context, AdBean adBean, AdLoadCallBack adLoadCallBack, AdListener adListener);

    void setCallBack(AdLoadCallBack adLoadCallBack);

    /**
     * Both bodies do nothing, so an implementer delegating here loads nothing and never calls
     * back.
     */
    public static final class DefaultImpls {
        public static void load(IRequest request, Context context, AdBean adBean, AdLoadCallBack adLoadCallBack) {
        }

        public static void load(IRequest request, Context context, AdBean adBean, AdLoadCallBack adLoadCallBack, AdListener adListener) {
        }
    }

    void destroyCallBack();
}
