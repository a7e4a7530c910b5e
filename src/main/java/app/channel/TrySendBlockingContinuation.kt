package app.channel

import r5.runBlocking

/**
 * 阻塞当前线程发送元素；发送抛出异常时返回携带该异常的关闭结果
 */
public fun <T> SendChannel<T>.trySendBlocking(element: T): ChannelResult<Unit> {
    return runBlocking {
        // A failed send is captured, not thrown, and returned as a closed result.
        val result = runCatching { send(element) }
        if (result.isSuccess) ChannelResult<Unit>(Unit)
        else ChannelResult<Unit>(ChannelResult.Closed(result.exceptionOrNull()))
    }
}
