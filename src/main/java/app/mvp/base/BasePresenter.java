/*
 * Holds a presenter's view and model, plus a list of weakly referenced Rx subscriptions that
 * clearSubscriptions disposes in a single pass.
 */
package app.mvp.base;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BasePresenter<BaseView, BaseModel> {
    /**
     * Entries must be WeakReference objects wrapping a Disposable, or the casts in
     * clearSubscriptions fail.
     */
    public ArrayList disposables;
    public Object view;
    public Object model;

    public BasePresenter(final BaseView view) {
        this.view = view;
    }

    public final void clearSubscriptions() {
        final ArrayList subscriptions = disposables;
        if (subscriptions != null) {
            final int size = subscriptions.size();
            for (int i = 0; i < size; i++) {
                // Get the subscription and dispose if active
                final Disposable subscription = (Disposable) ((WeakReference) subscriptions.get(i)).get();
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
            subscriptions.clear();
            // Nulling the list makes a repeated call a no-op until a new list is assigned.
            disposables = null;
        }
    }
}
