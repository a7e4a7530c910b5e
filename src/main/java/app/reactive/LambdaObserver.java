/*
 * Observer that forwards each event to caller-supplied functions and also acts as the Disposable
 * for its own subscription, keeping the upstream in its AtomicReference slot. After a terminal
 * event or dispose the slot holds DISPOSED, so later events are dropped, and late errors go to
 * RxJavaPlugins. An exception thrown by onNext disposes the upstream and is passed to the error
 * consumer. MediaUtils.rethrowFatal runs first in every catch block.
 */
package app.reactive;

import app.media.MediaUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.internal.functions.Functions;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Consumer<? super Disposable> onSubscribeConsumer;

    /**
     * The subscribe hook is always the empty consumer, so subscribing only stores the upstream.
     */
    public LambdaObserver(Consumer onNext, Consumer onError, Action onComplete) {
        super();
        Consumer d1 = Functions.emptyConsumer();
        onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = d1;
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // setOnce refuses a second upstream: it disposes that upstream and reports the violation.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable t) {
                MediaUtils.rethrowFatal(t);
                s.dispose();
                onError(t);
            }
        }
    }

    @Override
    public final void onNext(T value) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(value);
            } catch (Throwable t) {
                MediaUtils.rethrowFatal(t);
                get().dispose();
                onError(t);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            // Marks the slot DISPOSED before running the action, so events that arrive during or
            // after it are ignored. The finished upstream is not disposed.
            super.lazySet(DisposableHelper.DISPOSED);

            try {
                this.onCompleteAction.run();
            } catch (Throwable t) {
                MediaUtils.rethrowFatal(t);
                RxJavaPlugins.onError(t);
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (!this.isDisposed()) {
            super.lazySet(DisposableHelper.DISPOSED);

            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                MediaUtils.rethrowFatal(e);
                // CompositeException keeps both the original error and the handler's failure.
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        } else {
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }
}
