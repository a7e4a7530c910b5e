/*
 * Base for fused queue-disposables with no extra state; offer always throws, so subclasses are
 * only read from.
 */
package app.reactive;

import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class NoOfferQueue<T> implements QueueDisposable<T> {
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
