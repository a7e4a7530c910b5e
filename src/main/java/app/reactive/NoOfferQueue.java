package app.reactive;

import app.rx.queue.FuseableQueue;

public abstract class NoOfferQueue<T> implements FuseableQueue<T> {
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
