/*
 * Sets a wildcard Accept header when none is present and parses any Content-Type header, then
 * passes a typed body on through the pipeline.
 */
package com.ixvonix.lib

/**
 * Wraps a String, byte array or channel request body into outgoing content.
 */
internal suspend fun PipelineContext<Any, HttpRequestBuilder>.defaultTransform(
    body: Any
) {
    val requestBuilder: HttpRequestBuilder = context
    if (requestBuilder.headers["Accept"] == null) {
        requestBuilder.headers["Accept"] = "*/*"
    }

    val contentType: u90? = requestBuilder.headers["Content-Type"]?.let { u90.b.a(it) }

    val content = when (body) {
        is String -> qi4(body, contentType ?: u90.c.a)
        is ByteArray -> ByteArrayBody(body, contentType = contentType)
        is lt -> ByteChannelBody(body, contentType = contentType)
        else -> null
    }

    if (content != null) {
        // The header is dropped only once a body object holds the parsed type; unmatched body
        // types leave both the headers and the pipeline untouched.
        requestBuilder.headers.remove("Content-Type")
        proceedWith(content)
    }
}
