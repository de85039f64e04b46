// Stand-in for an obfuscated SDK internal (p81) that the recovered build placed in this package (Firebase Remote
// Config's client and store, Google datatransport's event store, ExoPlayer's player state and listeners): only the
// members that the app's merged dispatchers read, call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class p81 {
    public long e;
    public long j;
}
