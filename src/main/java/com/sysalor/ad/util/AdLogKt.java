/*
 * Both methods reject a null tag and query the isLog flag from the AdConfigure instance, then
 * discard the result; msg may be null.
 */
package com.sysalor.ad.util;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.AdConfigure;

public final class AdLogKt {
    public static final void adLog(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        AdConfigure.Companion.getInstance().isLog();
    }

    public static final void adLogE(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        AdConfigure.Companion.getInstance().isLog();
    }
}
