/*
 * View model that adds nothing to BaseViewModel.
 */
package com.obsavel.videodownload.mvvm.viewmodel;

import com.obsavel.videodownload.base.BaseViewModel;

public final class DownloadDialogViewModel extends BaseViewModel {
    public  DownloadDialogViewModel(){
    }
}
