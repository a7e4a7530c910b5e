/*
 * Base for observers that sit between an upstream source and a downstream observer and can expose
 * the upstream's queue for fusion. onSubscribe keeps the upstream once, and keeps it as the queue
 * too when it implements QueueDisposable. isEmpty and clear forward to that queue, while dispose
 * and isDisposed forward to the upstream. The done flag lets only the first terminal event reach
 * downstream.
 */
package app.reactive;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.fuseable.QueueDisposable;

import io.reactivex.plugins.RxJavaPlugins;

public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {

    public final Observer<? super R> downstream;
    public Disposable upstream;
    public QueueDisposable<T> queue;
    public boolean done;
    public int sourceMode;

    public BasicFuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate rejects a second subscription: it disposes the new Disposable, reports the
        // error to RxJavaPlugins and returns false.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) d;
            }

            // Downstream receives this wrapper, not the upstream, so its dispose and fusion calls
            // pass through here.
            this.downstream.onSubscribe(this);
        }
    }

    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    public final void onError(Throwable t) {
        // An error that arrives after termination goes to the global handler, so it is not lost.
        if (this.done) {
            RxJavaPlugins.onError(t);
        } else {
            this.done = true;
            this.downstream.onError(t);
        }
    }

    @Override
    public final boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public final boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // Values only flow in through onNext, so offer always throws.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void clear() {
        queue.clear();
    }

    @Override
    public final void dispose() {
        upstream.dispose();
    }
}
