// Stand-in for Smaato's com.smaato.sdk.core.util.fi.Function (the SDK is not served): only the members that the app's merged dispatchers call or
// implement. No ad, push or media of this SDK runs here.
package com.smaato.sdk.core.util.fi;

public interface Function<T, R> {
    R apply(T value);
}
