package com.obsavel.videodownload.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import h5.a_2;

import i5.h_2;

/**
 * Supplies the wrapped fragment as the owner for the view-model store lookup.
 */
public final class FragmentProvider extends h_2 implements a_2 {

    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment;
    }
}
