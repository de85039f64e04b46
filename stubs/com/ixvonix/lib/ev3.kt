// Stand-in for an obfuscated RxJava 2 class (Scheduler), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

import io.reactivex.Scheduler

open class ev3(private val delegate: Scheduler) : Scheduler() {
    override fun createWorker(): Worker = delegate.createWorker()
}
