/*
 * Maybe that runs a Callable on subscription and maps its outcome: a non-null value becomes
 * onSuccess, null becomes onComplete, and a thrown error becomes onError. A disposable built from
 * an empty runnable is handed to the observer first so it can cancel. Disposal is checked before
 * the call and again before any signal.
 */
package app.rx;

import app.media.MediaUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import io.reactivex.internal.functions.Functions;

public final class CallableSingle<T> extends Maybe<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        Disposable d = Disposables.fromRunnable(emptyRunnable);
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            Object v;
            try {
                v = this.callable.call();
            } catch (Throwable t) {
                app.media.MediaUtils.rethrowFatal(t);
                if (!d.isDisposed()) {
                    observer.onError(t);
                    return;
                }
                // The observer has already disposed, so the error goes to the global RxJavaPlugins
                // handler instead.
                RxJavaPlugins.onError(t);
                return;
            }
            if (!d.isDisposed()) {
                if (v == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess((T) v);
                }
            }
        }
    }

    /**
     * Lets the value be read synchronously without subscribing, with nulls and exceptions passed
     * through unchanged.
     */
    public T call() throws Exception {
        return (T) this.callable.call();
    }
}
