package app.rx;

import app.media.MediaUtils;

import disposables.ReferenceDisposable;
import disposables.RunnableDisposable;

import helpers.DisposableHelper;

import java.util.concurrent.Callable;

import operators.MaybeOperator;

import plugins.RxJavaPlugins;

import rx.Maybe;
import rx.MaybeObserver;

import rxfunctions.Functions;

/**
 * Maybe that runs the callable on subscribe. A null result completes empty, a value succeeds, and
 * a throw errors.
 */
public final class CallableSingle<T> extends Maybe<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        Functions.EmptyRunnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        ReferenceDisposable<Runnable> d = new RunnableDisposable(emptyRunnable);
        // The disposable reaches the observer before the call, so disposing during the call
        // suppresses delivery.
        DisposableHelper.setOnce((MaybeOperator.Outer.InnerObserver) observer, d);
        if (!d.isDisposed()) {
            Object v;
            try {
                v = this.callable.call();
            } catch (Throwable t) {
                app.media.MediaUtils.rethrowFatal(t);
                // Once disposed, the error goes to RxJavaPlugins.onError instead of being dropped.
                if (!d.isDisposed()) {
                    ((MaybeOperator.Outer.InnerObserver) observer).onError(t);
                    return;
                }
                RxJavaPlugins.onError(t);
                return;
            }
            if (!d.isDisposed()) {
                if (v == null) {
                    ((MaybeOperator.Outer.InnerObserver) observer).onComplete();
                } else {
                    ((MaybeOperator.Outer.InnerObserver) observer).onSuccess(v);
                }
            }
        }
    }

    /**
     * Synchronous access to the same value without subscribing. A null result is returned as is.
     */
    public T call() throws Exception {
        return (T) this.callable.call();
    }
}
