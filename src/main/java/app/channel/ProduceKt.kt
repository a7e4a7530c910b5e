/*
 * Runs producer coroutines that write into a channel and lets a producer suspend until that
 * channel closes. produce builds the channel, wraps it with the merged context in a
 * ProducerCoroutine, hooks the optional completion callback, starts block with the coroutine as
 * receiver and returns that same object as the consumer's ReceiveChannel.
 */
package app.channel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import r5.CoroutineScope
import r5.CoroutineStart
import r5.Job
import r5.newCoroutineContext
import r5.suspendCancellableCoroutine

/**
 * 挂起直到此生产者的通道关闭；无论正常结束还是抛出异常，最后都会调用 [block]。
 * 只能在生产者自身的协程上下文中调用。
 */
public suspend fun ProducerScope<*>.awaitClose(block:()->Unit){
    // The producer coroutine is the scope itself, so only code running directly in it passes this
    // identity check.
    if (kotlin.coroutines.coroutineContext[Job]!==this) error("awaitClose() can only be invoked from the producer context")
    try {
        suspendCancellableCoroutine<Unit> { cont->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    }catch (e:Throwable){
        // Cleanup also runs when the wait is cancelled or fails, and the exception is then
        // rethrown.
        block()
        throw e
    }
    block()
}

/**
 * 在新的协程中启动生产者，返回用于接收其产出元素的通道。
 */
public fun <E> CoroutineScope.produce(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    start: CoroutineStart,
    onCompletion: ((Throwable?) -> Unit)?,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion!=null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.start(start,coroutine,block)
    return coroutine
}
