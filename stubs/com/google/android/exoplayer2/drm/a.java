// Stand-in for ExoPlayer's class com.google.android.exoplayer2.drm.a (a DRM session, obfuscated; the library is not
// served): the member that a merged runnable calls. No protected media plays here.
package com.google.android.exoplayer2.drm;

public class a {
    public void a(Object eventDispatcher) {
    }
}
