// Stand-in for an obfuscated RxJava 2 class (Disposable), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

typealias vr0 = io.reactivex.disposables.Disposable
