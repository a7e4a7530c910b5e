/*
 * Reads display metrics from a context's resources to report screen density and screen size, both
 * in raw pixels and in density-independent units. Each method fetches DisplayMetrics again, so its
 * values follow the context's current configuration.
 */
package com.sysalor.ad.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtil {
    /**
     * Single shared instance; the class holds no state, so every call can go through it.
     */
    public static final DensityUtil INSTANCE = new DensityUtil();

    public final float getDensity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Throws if the resources return null metrics, and names the expression in the message.
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        return displayMetrics.density;
    }

    public final int getScreenHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        return displayMetrics.heightPixels;
    }

    public final float getScreenHeightDp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        // Dividing pixels by density gives dp: for example, 1920 pixels at density 3.0 gives 640.0
        // dp. The int is widened to float, so fractions are kept.
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    public final int getScreenWidth(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        return displayMetrics.widthPixels;
    }

    public final float getScreenWidthDp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "context.resources.displayMetrics");
        // Same conversion for width: 1080 pixels at density 2.75 gives about 392.7 dp.
        return displayMetrics.widthPixels / displayMetrics.density;
    }
}
