/*
 * Base ViewModel holding no state; subclasses inherit only the ViewModel lifecycle.
 */
package com.obsavel.videodownload.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        new MutableLiveData<>();
    }
}
