/*
 * Wraps a throwable through a (message, cause) constructor, yielding null if construction or the
 * cast fails.
 */
package com.ixvonix.lib

import java.lang.reflect.Constructor

class ThrowableFactory(private val constructor: Constructor<*>) : (Throwable) -> Throwable? {

    override fun invoke(e: Throwable) =
        runCatching { constructor.newInstance(e.message, e) as Throwable }.getOrNull()
}
