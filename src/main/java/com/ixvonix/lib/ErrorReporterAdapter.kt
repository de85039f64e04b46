package com.ixvonix.lib

import io.reactivex.functions.Consumer

/** Hands the errors of background streams to a reporter. */
class ErrorReporterAdapter(private val report: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        report(error)
    }
}
