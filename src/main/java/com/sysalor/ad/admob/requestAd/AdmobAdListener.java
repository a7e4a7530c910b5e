package com.sysalor.ad.admob.requestAd;

import com.google.android.gms.ads.AdListener;

/**
 * An AdMob listener that does nothing; set on a banner being destroyed to drop the load listener.
 */
public class AdmobAdListener extends AdListener {
}
