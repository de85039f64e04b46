// Stand-in for Smaato's com.smaato.sdk.core.util.fi.BiFunction (the SDK is not served): the callback interface that
// the app's merged dispatchers implement.
package com.smaato.sdk.core.util.fi;

public interface BiFunction<T, U, R> {
    R apply(T first, U second);
}
