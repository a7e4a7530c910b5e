package app.viewmodel

import app.media.HexDigits
import kotlinx.coroutines.CoroutineScope

suspend inline fun CoroutineScope.safeLaunch(
    crossinline block: suspend CoroutineScope.() -> Unit,
    onError: (AppError) -> Unit,
    onFinally: () -> Unit
) {
    // Every Throwable from block, cancellation included, goes to onError; onFinally runs on both
    // paths.
    try {
        block()
    } catch (t: Throwable) {
        onError(HexDigits.toAppError(t))
    } finally {
        onFinally()
    }
}
