package com.ixvonix.lib

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/** The end of saving every kind of data: the caller hears that the sync is complete. */
class SaveDoneCallback(private val callBack: SaveGameRepository.SyncCompleteListener) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() = callBack.onComplete()

    override fun onError(e: Throwable) = callBack.onComplete()
}
