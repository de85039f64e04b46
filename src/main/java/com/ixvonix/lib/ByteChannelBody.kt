/*
 * Exposes a channel as a body, falling back to a default content type when none is passed in.
 */
package com.ixvonix.lib

internal class ByteChannelBody(
    private val channel: lt,
    contentType: u90? = null
) : tz2.c() {

    private val contentType: u90 = contentType ?: u90.a.b

    override fun b(): u90 {
        return contentType
    }

    override fun d(): lt {
        return channel
    }
}
