/*
 * Declares a channel that can be cancelled with a CancellationException and iterated element by
 * element.
 */
package app.channel;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.channels.ChannelIterator;

public interface CancellableChannel<E> {
    void cancel(CancellationException cancellationException);

     ChannelIterator<E> iterator();
}
