/*
 * Replaces a raw response channel with the serializer's parsed object, but only when the
 * response's content type is one this feature accepts.
 */
package com.ixvonix.lib

// Parses a JSON response body into the requested type
suspend fun JsonFeature.transformJsonBody(scope: PipelineContext<TypedSubject, HttpClientCall>, body: TypedSubject) {
    val typeInfo = body.fromA
    // Each early return leaves the subject untouched for later pipeline stages.
    val channel = body.fromB as? ByteReadChannel ?: return

    val context = scope.context

    val contentType = context.response.headers[HttpHeaders.ContentType]?.let(ContentType::parse) ?: return
    if (!accepts(contentType)) return

    val converter = serializer
    val parsedContent = converter.read(typeInfo, channel.readRemaining())
    val result = TypedSubject(typeInfo,
        parsedContent)

    scope.proceedWith(result)
}
