// Stand-in for an obfuscated RxJava 2 class (Schedulers), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.schedulers.Schedulers

object jv3 {
    /** The I/O scheduler. */
    @JvmField
    val c: ev3 = ev3(Schedulers.io())
}
