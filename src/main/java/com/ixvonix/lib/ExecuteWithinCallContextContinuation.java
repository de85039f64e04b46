/*
 * Holds the suspended state of HttpClientEngine.DefaultImpls.executeWithinCallContext: engine and
 * request persist across suspension, and label records the resume point. invokeSuspend stores the
 * result, sets label's top bit, and re-enters that function passing itself.
 */
package com.ixvonix.lib;

/* compiled from: HttpClientEngine.kt */
@DebugMetadata(c = "io.ktor.client.engine.HttpClientEngine$DefaultImpls", f = "HttpClientEngine.kt", l = {76, 86}, m = "executeWithinCallContext")
public final class ExecuteWithinCallContextContinuation extends ContinuationImpl {
    public HttpClientEngine engine;
    public HttpRequestData request;
    public Object result;
    public int label;

    public ExecuteWithinCallContextContinuation(Continuation<? super ExecuteWithinCallContextContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HttpClientEngine.DefaultImpls.executeWithinCallContext((HttpClientEngine) null, (HttpRequestData) null, this);
    }
}
