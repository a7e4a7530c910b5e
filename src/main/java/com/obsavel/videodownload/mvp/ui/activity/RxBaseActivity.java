/*
 * Adds a presenter slot to the base activity and clears the presenter's subscriptions on destroy;
 * the other overrides only call through.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.base.BasePresenter;

/**
 * @describe：RxBaseActivity
 */
public abstract class RxBaseActivity<T extends BasePresenter> extends BaseActivity {

    /**
     * Set by subclasses. It may stay null, in which case destroy skips the clearing.
     */
    public T presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
