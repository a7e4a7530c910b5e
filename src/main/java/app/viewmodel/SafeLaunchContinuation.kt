package app.viewmodel

import app.media.HexDigits
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend inline fun CoroutineScope.safeLaunch(
    crossinline block: suspend CoroutineScope.() -> Unit,
    onError: (AppError) -> Unit,
    onFinally: () -> Unit
) {
    // Every Throwable from block, except cancellation which is rethrown, goes to onError; onFinally runs on both
    // paths.
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        onError(HexDigits.toAppError(t))
    } finally {
        onFinally()
    }
}
