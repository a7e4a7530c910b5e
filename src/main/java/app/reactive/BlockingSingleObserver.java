package app.reactive;

import app.rx.SingleCallback;
import app.rx.SingleObserver;

import app.rx.disposable.Subscription;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch implements SingleObserver<T>, SingleCallback<T> {
    public T value;
    public Throwable error;
    public Subscription upstream;
    public volatile boolean cancelled;

    public BlockingSingleObserver() {
        super(1);
    }

    public final void onSubscribe(Subscription d) {
        this.upstream = d;
        if (this.cancelled) {
            d.dispose();
        }
    }

    public final void onError(Throwable t) {
        this.error = t;
        this.countDown();
    }

    public final void onSuccess(T value) {
        this.value = value;
        this.countDown();
    }
}
