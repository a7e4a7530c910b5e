/*
 * Holds one observable advertising-id info slot in a ViewModel, so the value outlives
 * configuration changes.
 */
package com.obsavel.videodownload.ads.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdViewModel extends ViewModel {
    public MutableLiveData<AdvertisingIdClient.Info> advertisingIdInfo = new MutableLiveData<>();
}
