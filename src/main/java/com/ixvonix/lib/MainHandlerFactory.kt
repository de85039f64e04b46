/*
 * Creates an asynchronous Handler for a Looper through reflection. On API 28 and up it uses
 * Handler.createAsync; on older versions it uses the hidden constructor with an async flag, and
 * falls back to a plain synchronous Handler when that constructor is absent. The init block runs
 * this once for the main looper as a coroutine dispatcher, and runCatching absorbs any failure.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {

    init {
        runCatching {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper): Handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    } else {
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // Passing true marks the handler async, so its messages are not held back by sync
            // barriers.
            constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Fallback to a sync call.
            Handler(looper)
        }
    }
}
