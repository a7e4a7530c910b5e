package com.sysalor.ad.adbase.interfaces;

import android.view.View;

import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.AdResult;

/**
 * Builds the view that shows a loaded banner or native ad.
 */
public interface IRequestView {
    View getAdView(AdResult.SuccessAdResult successResult, AdContentView nativeAdView);
}
