/*
 * Base for fused queue-disposables that also need an atomic int, inherited from AtomicInteger, for
 * their own state; offer always throws, so these queues are only read through poll.
 */
package app.reactive;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IntQueueBase<T> extends AtomicInteger implements QueueDisposable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
