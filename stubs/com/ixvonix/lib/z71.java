// Stand-in for an obfuscated SDK internal (z71) that the recovered build placed in this package (Firebase Remote
// Config's client and store, Google datatransport's event store, ExoPlayer's player state and listeners): only the
// members that the app's merged dispatchers read, call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class z71 {
    /** Where the client's A/B experiments go. */
    public interface Experiments {
        void b(java.util.List<Object> experiments) throws z1;
    }

    public Experiments a;
    public p70 c = new p70();

    public static java.util.List<Object> e(org.json.JSONArray array) throws org.json.JSONException {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i));
        }
        return list;
    }
}
