/*
 * Logs a failed ad load as a block of error lines through AdLogKt.adLogE. The block lists the
 * advertiser, placement, id and ad type from the result's ad bean, followed by the failure
 * message. Every line uses the same tag, and dashed lines frame the block.
 */
package com.sysalor.ad.extensions;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.util.AdLogKt;

public final class AdExtKt {
    public static final void printLoadFailInfo(AdResult.FailAdResult failAdResult) {
        Intrinsics.checkNotNullParameter(failAdResult, "failAdResult");
        String tag = "广告";
        AdLogKt.adLogE(tag, "-------------------------------------------------------------------");
        AdLogKt.adLogE(tag, "广告加载失败");
        // If getAdBean() returns null, this line throws a NullPointerException before any field is
        // logged.
        AdLogKt.adLogE(tag, "广告商:" + failAdResult.getAdBean().getAdvertiser());
        AdLogKt.adLogE(tag, "广告位:" + failAdResult.getAdBean().getPlacement());
        AdLogKt.adLogE(tag, "广告ID:" + failAdResult.getAdBean().getId());
        AdLogKt.adLogE(tag, "广告类型:" + failAdResult.getAdBean().getAdType());
        AdLogKt.adLogE(tag, "错误信息:" + failAdResult.getMsg());
        AdLogKt.adLogE(tag, "-------------------------------------------------------------------");
    }
}
