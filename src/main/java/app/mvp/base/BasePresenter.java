package app.mvp.base;

import common.Intrinsics;

import reactive.Subscription;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BasePresenter<BaseView, BaseModel> {
    public ArrayList disposables;
    public Object view;
    public Intrinsics model;

    /**
     * model starts as null.
     */
    public BasePresenter(final BaseView view) {
        this.view = view;
    }

    public final void clearSubscriptions() {
        final ArrayList subscriptions = disposables;
        if (subscriptions != null) {
            final int size = subscriptions.size();
            for (int i = 0; i < size; i++) {
                // Get the subscription and dispose if active
                final Subscription subscription = (Subscription) ((WeakReference) subscriptions.get(i)).get();
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
            subscriptions.clear();
            // After this, a second call does nothing. The list has to be recreated before anything
            // is tracked again.
            disposables = null;
        }
    }
}
