/*
 * Wraps an existing ClientResponse so it can be paired with a different call and body channel:
 * getCall and getContent return the values given here, while status, version, headers and both
 * timestamps are read from the delegate on every call. The execution context is taken from the
 * delegate once, at construction, and kept.
 */
package com.ixvonix.lib;

public final class ForwardingCallScope extends ClientResponse {

    public final ClientCall call;

    public final ClientResponse delegate;

    public final ReadableChannel content;

    public final ExecutionContext coroutineContext;

    /**
     * The delegate must be non-null, because its context is read here in the constructor.
     */
    public ForwardingCallScope(ClientCall call, ContentChannel content, ClientResponse delegate) {
        super();
        Intrinsics.f(call, "call");
        this.call = call;
        this.delegate = delegate;
        this.content = content;
        this.coroutineContext = delegate.getCoroutineContext();
    }

    @Override
    public final ClientCall getCall() {
        return this.call;
    }

    @Override
    public final ReadableChannel getContent() {
        return this.content;
    }

    @Override
    public final Timestamp getRequestTime() {
        return this.delegate.getRequestTime();
    }

    @Override
    public final Timestamp getResponseTime() {
        return this.delegate.getResponseTime();
    }

    @Override
    public final StatusCode getStatus() {
        return this.delegate.getStatus();
    }

    @Override
    public final ProtocolVersion getVersion() {
        return this.delegate.getVersion();
    }

    @Override
    public final ExecutionContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final HeaderMap getHeaders() {
        return this.delegate.getHeaders();
    }
}
