package com.ixvonix.lib

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/** Reports a failed store of a module's content; success needs nothing more. */
class ModuleContentSubmitObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        NonFatalErrorReporter.invoke(e)
    }
}
