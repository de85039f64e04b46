// Stand-in for an obfuscated RxJava 2 class (MaybeObserver, whose onSuccess it names a), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

interface uy2<T> {
    fun onSubscribe(d: vr0)

    fun a(t: T)

    fun onComplete()

    fun onError(e: Throwable)
}
