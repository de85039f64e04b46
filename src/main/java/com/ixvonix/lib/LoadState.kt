package com.ixvonix.lib

/** The state of a load that a [Resource] reports. */
enum class LoadState {
    SUCCESS, ERROR, LOADING
}
