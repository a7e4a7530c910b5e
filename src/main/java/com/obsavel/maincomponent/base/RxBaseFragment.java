/*
 * Base fragment holding a presenter of type T; its final onDetach clears that presenter's
 * subscriptions if one is set.
 */
package com.obsavel.maincomponent.base;

import app.mvp.base.BasePresenter;

/**
 * Fragment基类
 */
public abstract class RxBaseFragment<T extends BasePresenter> extends BaseFragment{

    public T presenter;

    @Override
    public final void onDetach() {
        super.onDetach();
        if (this.presenter != null) {
            this.presenter.clearSubscriptions();
        }
    }
}
