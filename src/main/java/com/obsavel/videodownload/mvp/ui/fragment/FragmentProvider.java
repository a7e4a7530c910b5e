/*
 * A zero-argument function that returns the wrapped fragment; it serves as the owner producer
 * whose store ViewModelStoreProvider reads.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {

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
