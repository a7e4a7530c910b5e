/*
 * Click callback bound to a Context: each invoke logs an analytics event with "ad_click" as both
 * arguments, through the tracker that AnalyticsTracker.get returns for that context.
 */
package app.ads3;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class AdClickTracker extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public AdClickTracker(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        AnalyticsTracker.get(this.context).logEvent("ad_click", "ad_click");
        return Unit.INSTANCE;
    }
}
