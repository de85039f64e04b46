// Stand-in for an obfuscated RxJava 2 class (MaybeFromCallable), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Maybe
import java.util.concurrent.Callable

class my2<T : Any>(callable: Callable<T>) {
    internal val maybe: Maybe<T> = Maybe.fromCallable(callable)
}
