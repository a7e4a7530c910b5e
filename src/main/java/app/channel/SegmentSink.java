/*
 * A Waiter whose segment-rejection callback always throws instead of returning.
 */
package app.channel;

import segments.Node;
import coroutines.Waiter;

public final class SegmentSink<E> implements Waiter {
    @Override
    public final void rejectSegment(Node<?> node, int i) {
        throw null;
    }
}
