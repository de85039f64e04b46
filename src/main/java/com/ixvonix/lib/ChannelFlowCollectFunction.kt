/*
 * Starts collecting the receiver by calling its c function with the given scope.
 */
package com.ixvonix.lib

public suspend fun <T> fy<T>.collectToFun(scope: qe3) {
    c(scope)
}
