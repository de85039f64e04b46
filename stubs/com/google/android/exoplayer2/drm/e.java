// Stand-in for ExoPlayer's internal class com.google.android.exoplayer2.drm.e (the SDK is not served): only the members that the app's merged
// dispatchers call or implement. No ad or media of this SDK ever loads here.
package com.google.android.exoplayer2.drm;

public class e {
    public static class a {
        public void e(Exception error) {
        }

        public void a() {
        }
    }
}
