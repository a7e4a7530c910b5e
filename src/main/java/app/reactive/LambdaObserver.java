package app.reactive;

import app.media.MediaUtils;

import app.rx.Observer;

import app.rx.disposable.Subscription;

import app.rx.functions.Action;
import app.rx.functions.Consumer;

import app.rx.helper.DisposableHelper;

import io.reactivex.exceptions.CompositeException;

import app.rx.schedulers.Schedulers;

import app.rx.plugins.ErrorPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Subscription> implements Observer<T>, Subscription {

    private static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Consumer<? super Subscription> onSubscribeConsumer;

    public LambdaObserver(Consumer onNext, Consumer onError, Action onComplete) {
        super();
        Schedulers.EmptyConsumer d1 = Schedulers.EMPTY_CONSUMER;
        onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = d1;
    }

    @Override
    public final void onSubscribe(Subscription s) {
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
            super.lazySet(DisposableHelper.DISPOSED);

            try {
                this.onCompleteAction.run();
            } catch (Throwable t) {
                MediaUtils.rethrowFatal(t);
                ErrorPlugins.reportError(t);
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
                ErrorPlugins.reportError(new CompositeException(t, e));
            }
        } else {
            ErrorPlugins.reportError(t);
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
