package com.ixvonix.lib

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/** The end of restoring one kind of data: the screens reload it, and the caller is told. */
class SaveGameFinishObserver(
    private val type: String,
    private val callback: LoginManager.ReportListener
) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        LoginManager.refreshType(type)
        callback.onSuccess()
    }

    override fun onError(e: Throwable) = callback.onError(e)
}
