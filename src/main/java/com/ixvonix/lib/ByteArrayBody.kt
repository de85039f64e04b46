/*
 * Exposes a fixed byte array as a body, using a fallback content type when none is given and a
 * length taken once from the array size.
 */
package com.ixvonix.lib

internal class ByteArrayBody(
    private val bytes: ByteArray,
    contentType: u90? = null
) : tz2.a() {

    private val contentType: u90 = contentType ?: u90.a.b

    private val contentLength: Long = bytes.size.toLong()

    override fun a(): Long {
        return contentLength
    }

    override fun b(): u90 {
        return contentType
    }

    override fun d(): ByteArray {
        return bytes
    }
}
