// Stand-in for Smaato's internal class com.smaato.sdk.core.network.Request (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.smaato.sdk.core.network;

public class Request {
    public static void a(java.io.OutputStream p0, byte[] p1) {
    }
    /** A request's body, written to the connection. */
    public interface Body {
        void writeTo(java.io.OutputStream stream) throws java.io.IOException;
    }
}
