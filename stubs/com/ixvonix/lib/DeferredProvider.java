// Stand-in for Firebase's deferred provider (OptionalProvider) that the recovered build renamed into this package:
// a provider whose value arrives later, handed to the handler waiting for it.
package com.ixvonix.lib;

public class DeferredProvider {
    /** The delegate before any value was provided. */
    public static final ValueProvider EMPTY = () -> null;

    /** Waits for the value's provider. */
    public interface Handler {
        void handle(ValueProvider provider);
    }

    public ValueProvider delegate = EMPTY;
    public Handler handler;
}
