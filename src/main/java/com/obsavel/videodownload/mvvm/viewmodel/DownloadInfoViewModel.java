/*
 * View model that declares no fields or methods beyond those of BaseViewModel.
 */
package com.obsavel.videodownload.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.obsavel.videodownload.base.BaseViewModel;

public final class DownloadInfoViewModel extends BaseViewModel {
    public DownloadInfoViewModel() {
        new MutableLiveData<>();
    }
}
