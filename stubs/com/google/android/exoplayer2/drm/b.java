// Stand-in for ExoPlayer's class com.google.android.exoplayer2.drm.b (its DRM session manager, obfuscated; the
// library is not served): the members that a merged runnable reads or calls. No protected media plays here.
package com.google.android.exoplayer2.drm;

public class b {
    public int p;
    public android.os.Looper t;
    public final java.util.Set<Object> n = new java.util.HashSet<>();

    public Object e(android.os.Looper looper, Object eventDispatcher, com.ixvonix.lib.TrackFormat format, boolean placeholder) {
        return null;
    }

    /** A session acquired ahead of playback. */
    public static class d {
        public b this$0;
        public boolean d;
        public Object c;
        public Object b;
    }
}
