/*
 * Combines coroutine scope and send channel into one type, adding no members.
 */
package app.channel;

import kotlinx.coroutines.CoroutineScope;

public interface SendChannelWaiter<E> extends CoroutineScope, SendChannel<E> {
}
