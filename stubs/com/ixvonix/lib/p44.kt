// Stand-in for an obfuscated RxJava 2 class (SingleEmitter), which the recovered build placed in this
// package: it forwards to the real RxJava class, with just the members the app calls.
package com.ixvonix.lib

interface p44<T>
