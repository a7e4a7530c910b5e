package com.obsavel.videodownload.mvp.ui.fragment;

import a.f_2;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import h5.a_2;

import i5.h_2;

public final class ViewModelStoreProvider extends h_2 implements a_2 {

    public final a_2 ownerProducer;

    public ViewModelStoreProvider(a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    /**
     * The producer's result is cast to ViewModelStoreOwner. Any other object throws
     * ClassCastException when the view model is first resolved.
     */
    @Override
    public final Object invoke() {
        ViewModelStore viewModelStore =
                ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        f_2.d(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
