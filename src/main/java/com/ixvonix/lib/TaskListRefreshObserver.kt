package com.ixvonix.lib

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/** Reports a failed record of where a picture was opened from; success needs nothing more. */
class TaskListRefreshObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        NonFatalErrorReporter.invoke(e)
    }
}
