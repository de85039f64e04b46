// Stand-in for Smaato's interface com.smaato.sdk.video.fi.NonNullConsumer (the SDK is not served): the callback
// that the app's merged dispatchers implement.
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
