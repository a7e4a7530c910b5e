/*
 * Lets a thread wait for one Single result: the latch starts at 1, and onSuccess or onError stores
 * the outcome and counts down. A thread that awaits the latch can then read value or error.
 */
package app.reactive;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch implements SingleObserver<T> {
    public T value;
    public Throwable error;
    public Disposable upstream;
    public volatile boolean cancelled;

    public BlockingSingleObserver() {
        super(1);
    }

    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        // If cancellation was requested before the subscription arrived, the upstream is disposed
        // at once.
        if (this.cancelled) {
            d.dispose();
        }
    }

    public final void onError(Throwable t) {
        // The error is stored before countDown, so a thread returning from await sees it.
        this.error = t;
        this.countDown();
    }

    public final void onSuccess(T value) {
        this.value = value;
        this.countDown();
    }
}
