/*
 * Declares the sending side of a channel: suspending and immediate sends, closing with a cause,
 * and a callback run on close.
 */
package app.channel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface SendChannel<E> {
    boolean closeWith(Throwable th);

    void invokeOnClose(Function1<? super Throwable, Unit> onCloseHandler);

    boolean isClosedForSend();

    Object sendValue(E e, Continuation<? super Unit> continuation2);

    Object trySendValue(E e);
}
