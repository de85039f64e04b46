// Stand-in for an obfuscated RxJava 2 class (CompletableFromAction, with Completable's subscribeOn (j0) and subscribe (h0)), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Scheduler
import io.reactivex.functions.Action

open class k50 internal constructor(internal val completable: Completable) {

    constructor(action: Action) : this(Completable.fromAction(action))

    fun j0(scheduler: Scheduler): k50 = k50(completable.subscribeOn(scheduler))

    fun h0(observer: CompletableObserver) = completable.subscribe(observer)
}
