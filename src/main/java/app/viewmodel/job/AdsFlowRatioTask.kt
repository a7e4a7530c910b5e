/*
 * Runs a ShuffleAdsConfigLoader, built from the context and handler with a null third argument, as
 * a suspend block on Dispatchers.IO, so callers suspend until it finishes without blocking their
 * own thread.
 */
package app.viewmodel.job

import android.content.Context
import android.os.Handler
import app.repository.ShuffleAdsConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdsFlowRatioTask constructor(private val context: Context,
                                           private val handler: Handler) {

    internal suspend fun run() {
        // ShuffleAdsConfigLoader is the IO block itself.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, ShuffleAdsConfigLoader(context, handler, null) as suspend CoroutineScope.() -> Unit)
    }

}
