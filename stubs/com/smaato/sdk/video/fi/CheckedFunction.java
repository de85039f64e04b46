// Stand-in for Smaato's com.smaato.sdk.video.fi.CheckedFunction (the SDK is not served): only the members that the app's merged dispatchers call or
// implement. No ad, push or media of this SDK runs here.
package com.smaato.sdk.video.fi;

public interface CheckedFunction<T, R> {
    R apply(T value) throws Exception;
}
