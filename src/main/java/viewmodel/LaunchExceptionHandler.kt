package viewmodel

import androidx.lifecycle.ViewModel
import app.media.HexDigits
import app.viewmodel.AppError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Exception handler of a launch in a view model's scope: an uncaught failure goes to onError.
 */
class LaunchExceptionHandler(
    val viewModel: ViewModel,
    private val onError: (AppError) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(HexDigits.toAppError(exception))
    }
}
