/*
 * Loads a list of LanguageBean through a LanguageLoader on Dispatchers.IO and stores it in
 * model.languages, doing nothing when the context is null.
 */
package app.viewmodel.job

import android.content.Context
import app.repository.LanguageLoader
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean
import kotlinx.coroutines.CoroutineScope
import com.obsavel.videodownload.mvvm.viewmodel.LanguageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LanguageDataTask constructor(
    private val context: Context?,
    private val model: LanguageViewModel) {

    internal suspend fun run() {
        context?.let {
            // LanguageLoader is the IO block itself: it reads the list from the assets.
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, LanguageLoader(it, null) as suspend CoroutineScope.() -> List<LanguageBean>).also {
                // This runs after withContext returns, so the value is set on the caller's
                // dispatcher rather than on IO.
                model.languages.value = it
            }
        }
    }

}
