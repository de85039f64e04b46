package com.ixvonix.lib

import java.lang.reflect.Constructor

/**
 * Builds a new throwable through [constructor] from the message of the given one and sets the
 * given one as its cause; returns null if that fails.
 */
class ThrowableRecreator(
    private val constructor: Constructor<*>,
) : Function1<Throwable, Throwable?> {
    override fun invoke(cause: Throwable): Throwable? {
        // The constructor must accept a single String, possibly null. A wrong signature, a
        // throwing constructor or a failing initCause all yield null.
        val throwable = runCatching {
            (constructor.newInstance(cause.message) as Throwable).apply { initCause(cause) }
        }.getOrElse { null }

        return throwable
    }
}
