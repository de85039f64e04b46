package com.ixvonix.lib

/** The end of a load: its result, or why it failed. */
interface LoadCallback<T> {
    fun onFailure(error: Throwable)

    fun onSuccess(result: T)
}
