package app.reactive;

import app.rx.queue.FuseableQueue;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IntQueueBase<T> extends AtomicInteger implements FuseableQueue<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
