/*
 * A singleton no-argument function that does nothing when invoked.
 */
package com.ixvonix.lib

internal object NoOpLambdaC : Function0<Unit> {
    override fun invoke() {}
}
