/*
 * Sets and later undoes the thread-local values of the ThreadContextElements in a coroutine
 * context. updateThreadContext counts them with a fold and returns one of three results: a marker,
 * the lone element's old value, or a ThreadState holding every element and its old value.
 * restoreThreadContext takes that result and reverses the changes.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
/**
 * Identity marker for a context with no ThreadContextElement, on which restore returns at once.
 */
private val NO_THREAD_ELEMENTS: ConditionResult = ConditionResult("NO_THREAD_ELEMENTS")

/**
 * The elements updated on a thread and their old values, restored in reverse order.
 */
private class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any>(n)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    @JvmField var index = 0
}

/**
 * The fold yields 0 for no elements, the element itself for one, and n for n ≥ 2; with two
 * elements it goes 0 → first element → 1 + 1 = 2.
 */
private val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    when (element) {
        is ThreadContextElement<*> -> {
            val count = countOrElement as? Int ?: 1
            if (count == 0) element else count + 1
        }
        else -> countOrElement
    }
}

private val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { found, element ->
        found ?: (element as? ThreadContextElement<*>)
    }

@Suppress("UNCHECKED_CAST")
private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { threadState, element ->
    if (element is ThreadContextElement<*>) {
        val oldValue = element.updateThreadContext(threadState.context)
        threadState.elements[threadState.index] = element as ThreadContextElement<Any?>
        threadState.values[threadState.index] = oldValue
        threadState.index++
    }
    threadState
}

@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is taken as that count or lone element, so the fold is skipped.
    val state = oldState ?:
        context.fold(0, countAll)!!
    if (state == 0) return NO_THREAD_ELEMENTS
    return when (state) {
        is Int -> context.fold(ThreadState(context, state), updateState)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return
        oldState is ThreadState -> {
            // The loop runs in reverse, so the last element updated is the first restored.
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i]!!.restoreThreadContext(oldState.context, oldState.values[i])
            }
        }
        else -> {
            // With only one element, findOne returns it, and oldState is its saved old value.
            val element = context.fold(null, findOne) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}
