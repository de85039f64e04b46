// Stand-in for an obfuscated SDK internal (q70) that the recovered build placed in this package (Firebase Remote
// Config's client and store, Google datatransport's event store, ExoPlayer's player state and listeners): only the
// members that the app's merged dispatchers read, call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class q70 {
    public org.json.JSONArray d = new org.json.JSONArray();
}
