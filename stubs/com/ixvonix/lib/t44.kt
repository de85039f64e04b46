// Stand-in for an obfuscated RxJava 2 class (SingleObserveOn), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Scheduler

class t44<T>(source: a54<T>, scheduler: Scheduler) : a54<T>(source.single.observeOn(scheduler))
