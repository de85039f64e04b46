// Stand-in for AppLovin's ExoPlayer copy, class com.applovin.exoplayer2.ui.f (its player control view; the SDK is not
// served): the member that a merged runnable calls. No media plays here.
package com.applovin.exoplayer2.ui;

public class f {
    public void nt() {
    }
}
