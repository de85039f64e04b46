package com.ixvonix.lib

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The end of a bonus link's unlock: the home list, marked for refresh, shows the picture; a
 * failure is reported like other non-fatal errors.
 */
class BonusTaskObserver(private val taskId: String) : SingleObserver<String> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(t: String) {}

    override fun onError(e: Throwable) {
        NonFatalErrorReporter.invoke(e)
    }
}
