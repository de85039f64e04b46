// Stand-in for an obfuscated RxJava 2 class (MaybeSubscribeOn, with Maybe's observeOn (a) and subscribe (b)), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Scheduler

class sy2<T : Any> private constructor(private val maybe: Maybe<T>) {

    constructor(source: my2<T>, scheduler: Scheduler) : this(source.maybe.subscribeOn(scheduler))

    fun a(scheduler: Scheduler): sy2<T> = sy2(maybe.observeOn(scheduler))

    fun b(observer: uy2<T>) {
        maybe.subscribe(object : MaybeObserver<T> {
            override fun onSubscribe(d: vr0) = observer.onSubscribe(d)
            override fun onSuccess(t: T) = observer.a(t)
            override fun onComplete() = observer.onComplete()
            override fun onError(e: Throwable) = observer.onError(e)
        })
    }
}
