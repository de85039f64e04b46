package com.ixvonix.lib

/**
 * A loaded value with the state of its load: LOADING while the request runs, then SUCCESS with
 * the data or ERROR with a message.
 */
class Resource<T>(
    @JvmField val status: LoadState,
    @JvmField val data: T?,
    @JvmField val message: String?
) {
    /** Where a paged load stands, for the list that asks for its next page; null when unpaged. */
    var pageInfo: Any? = null

    fun isLoading(): Boolean = status == LoadState.LOADING

    fun isSuccess(): Boolean = status == LoadState.SUCCESS

    fun hasData(): Boolean = data != null
}
