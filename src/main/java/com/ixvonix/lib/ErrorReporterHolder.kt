package com.ixvonix.lib

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * Where errors that no stream could deliver go: the start sets a reporter, which becomes RxJava's
 * error handler, so such an error is reported instead of ending the app.
 */
object ErrorReporterHolder {
    @JvmStatic
    var reporter: Consumer<Throwable>? = null
        set(value) {
            field = value
            RxJavaPlugins.setErrorHandler(value)
        }
}
