// Stand-in for an obfuscated RxJava 2 class (CompletableObserveOn), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Scheduler

class n50(source: k50, scheduler: Scheduler) : k50(source.completable.observeOn(scheduler))
