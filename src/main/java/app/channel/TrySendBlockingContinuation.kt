/*
 * Sends one element from non-coroutine code by blocking the calling thread in runBlocking until
 * send finishes, so a full buffer stalls the thread; any exception from send becomes a closed
 * ChannelResult carrying it instead of propagating.
 */
package app.channel

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

/**
 * 阻塞当前线程发送元素；发送抛出异常时返回携带该异常的关闭结果
 */
@OptIn(InternalCoroutinesApi::class)
public fun <T> SendChannel<T>.trySendBlocking(element: T): ChannelResult<Unit> {
    return runBlocking {
        val result = runCatching { send(element) }
        if (result.isSuccess) ChannelResult.success(Unit)
        else ChannelResult.closed(result.exceptionOrNull())
    }
}
