package com.ixvonix.lib

/**
 * What the install's deep link asked for (DelegatingCallback2: Adjust's deferred deep link): the
 * key of the event to open, and where the link came from.
 */
object DeepLinkState {

    @JvmField
    var eventKey: String? = null

    @JvmField
    var source: String? = null
}
