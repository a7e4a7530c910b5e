package app.ads3;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import h5.a_2;

import i5.h_2;

import x4.j_2;

public final class AdClickTracker extends h_2 implements a_2 {
    public final Context context;

    public AdClickTracker(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Logged on every invocation; repeated clicks are not deduplicated here.
        AnalyticsTracker.get(this.context).logEvent("ad_click", "ad_click");
        return j_2.a;
    }
}
