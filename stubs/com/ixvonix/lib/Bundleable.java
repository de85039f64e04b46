// Stand-in for ExoPlayer (Bundleable), renamed into this package (Bundleable) by the recovered build: only the members
// that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public interface Bundleable {
    interface Creator {
        Bundleable createFromBundle(android.os.Bundle bundle);
    }
}
