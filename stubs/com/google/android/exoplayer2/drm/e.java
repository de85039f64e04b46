// Stand-in for ExoPlayer's internal class com.google.android.exoplayer2.drm.e (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.google.android.exoplayer2.drm;

public class e {
    public void z(int windowIndex, Object mediaPeriodId) {
    }

    public static class a {
        public int a;
        public Object b;

        public void e(Exception error) {
        }

        public void a() {
        }
    }
}
