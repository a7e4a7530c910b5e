package app.channel;

import async.Continuation2;
import functions.OnCloseHandler;
import core.Unit;

public interface SendChannel<E> {
    boolean closeWith(Throwable th);

    void invokeOnClose(OnCloseHandler<? super Throwable, Unit> onCloseHandler);

    boolean isClosedForSend();

    /**
     * Takes a continuation, so the send may finish after this call returns.
     */
    Object sendValue(E e, Continuation2<? super Unit> continuation2);

    Object trySendValue(E e);
}
