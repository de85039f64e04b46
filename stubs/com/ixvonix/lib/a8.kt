// Stand-in for an obfuscated RxJava 2 class (RxAndroid's AndroidSchedulers), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.android.schedulers.AndroidSchedulers

object a8 {
    private val mainThread by lazy { sf1(AndroidSchedulers.mainThread()) }

    /** The main-thread scheduler. */
    @JvmStatic
    fun a(): sf1 = mainThread
}
