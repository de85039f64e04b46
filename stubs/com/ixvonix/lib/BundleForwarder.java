// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

/** Hands each bundle on to its receiver. */
public class BundleForwarder {
    public BundleReceiver receiver;
}
