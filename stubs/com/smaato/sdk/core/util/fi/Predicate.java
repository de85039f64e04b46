// Stand-in for Smaato's class com.smaato.sdk.core.util.fi.Predicate (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.smaato.sdk.core.util.fi;

public interface Predicate<T> {
    boolean test(T value);
}
