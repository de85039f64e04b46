// Stand-in for an obfuscated RxJava 2 class (Single, with subscribeOn (c) and subscribe (a)), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver

open class a54<T> internal constructor(internal val single: Single<T>) {

    fun c(scheduler: Scheduler): a54<T> = a54(single.subscribeOn(scheduler))

    fun a(observer: SingleObserver<in T>) = single.subscribe(observer)
}
