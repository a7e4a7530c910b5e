/*
 * Builds a Handler on a given Looper whose messages are asynchronous where the platform allows it,
 * and tries to wrap one for the main looper as a coroutine dispatcher when the object is first
 * loaded. API 28 and newer use the static createAsync; older releases reach the hidden constructor
 * with an async flag by reflection, falling back to a plain Handler.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {
    /**
     * 创建异步 Handler：API 28 及以上调用 createAsync，否则反射调用带 async 参数的构造函数
     */
    @VisibleForTesting
    @JvmStatic
    fun createMainHandler(looper: Looper?):Handler{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null,looper) as Handler
        }
        return try {
            // The arguments are looper, no callback, and true for async messages.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,Handler.Callback::class.java,Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching keeps any failure here from breaking initialization of the object.
     */
    init {
        runCatching {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }
    }

}
