// Stand-in for an obfuscated RxJava 2 class (SingleCreate and its emitter a (onSuccess b, onError a)), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Single
import io.reactivex.SingleEmitter

class n44<T : Any>(source: v44<T>) : a54<T>(Single.create { source.subscribe(a(it)) }) {

    class a<T : Any>(private val emitter: SingleEmitter<T>) : p44<T> {
        fun b(value: T) = emitter.onSuccess(value)

        fun a(error: Throwable) = emitter.onError(error)
    }
}
