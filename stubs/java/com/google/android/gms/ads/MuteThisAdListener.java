// Stand-in for Google Mobile Ads' MuteThisAdListener.
package com.google.android.gms.ads;

public interface MuteThisAdListener {
    void onAdMuted();
}
