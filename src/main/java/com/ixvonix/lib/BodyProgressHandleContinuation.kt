package com.ixvonix.lib

/**
 * Wraps [content] together with the progress listener stored in the request's attributes and
 * proceeds with the wrapped body; does nothing when no listener is set.
 */
internal suspend fun handleBodyProgress(pipelineContext: PipelineStepContext<Any, Any>, content: Any) {
    // Assumes a RequestBuilder context and RequestBody content. Anything else fails the cast.
    val httpRequest = pipelineContext.context as RequestBuilder
    // With no listener, proceedWith is never called and the body is left unwrapped.
    val progressListener = httpRequest.attributes.getOrNull(BodyProgressAttributes.progressListenerKey) ?: return
    val progressListenerEntry = ProgressBody(content as RequestBody, httpRequest.executionContext, progressListener)
    pipelineContext.proceedWith(progressListenerEntry)
}
