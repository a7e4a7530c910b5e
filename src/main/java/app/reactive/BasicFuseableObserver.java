package app.reactive;

import app.rx.Observer;

import app.rx.disposable.Subscription;

import app.rx.helper.DisposableHelper;

import app.rx.queue.FuseableQueue;

import app.rx.plugins.ErrorPlugins;

public abstract class BasicFuseableObserver<T, R> implements Observer<T>, FuseableQueue<R> {

    public final Observer<? super R> downstream;
    public Subscription upstream;
    public FuseableQueue<T> queue;
    public boolean done;
    public int sourceMode;

    public BasicFuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Subscription d) {
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof FuseableQueue) {
                this.queue = (FuseableQueue<T>) d;
            }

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
        if (this.done) {
            ErrorPlugins.reportError(t);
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
