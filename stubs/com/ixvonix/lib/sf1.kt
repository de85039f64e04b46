// Stand-in for an obfuscated RxJava 2 class (RxAndroid's main-thread HandlerScheduler), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Scheduler

class sf1(delegate: Scheduler) : ev3(delegate)
