// Stand-in for the Smaato SDK's functional interface com.smaato.sdk.core.util.fi.Consumer (the
// ad SDK is not served): the one member that the app's copies of its callbacks implement.
package com.smaato.sdk.core.util.fi;

public interface Consumer<T> {
    void accept(T value);
}
