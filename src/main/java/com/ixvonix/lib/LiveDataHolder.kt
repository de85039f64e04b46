package com.ixvonix.lib

/**
 * A slot that an observer, a task or a lambda shares with the code that made it: one side puts
 * the value (a view model, an observer to remove later, a stream, a bitmap), the other reads it.
 */
class LiveDataHolder<T> {
    @JvmField
    var value: T? = null
}
