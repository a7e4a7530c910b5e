package app.viewmodel

import android.util.Log
import app.media.MediaUtils
import kotlin.coroutines.Continuation

/**
 * Launch block that runs a [LaunchTask] through [safeLaunch]: a failure goes to onError, and
 * onComplete runs either way. The completion argument is not used.
 */
class SafeLaunchContinuation(
    private val task: LaunchTask,
    private val onError: (AppError) -> Unit,
    private val onComplete: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) {
        p1.safeLaunch({ task.run() }, onError, onComplete)
    }
}

/**
 * Default onError: the failure is only logged, in debug builds.
 */
object ErrorHandler : (AppError) -> Unit {
    override fun invoke(error: AppError) {
        if (MediaUtils.debug) {
            Log.e("SafeLaunch", error.message, error.cause)
        }
    }
}

/**
 * Default onComplete: nothing more to do.
 */
object CompleteHandler : () -> Unit {
    override fun invoke() {
    }
}
