// Stand-in for an obfuscated RxJava 2 class (SingleOnSubscribe), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

fun interface v44<T> {
    fun subscribe(emitter: p44<T>)
}
