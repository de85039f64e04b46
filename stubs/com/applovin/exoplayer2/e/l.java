// Stand-in for AppLovin's ExoPlayer copy, interface com.applovin.exoplayer2.e.l (its extractors factory; the SDK is
// not served): what the app's merged dispatchers implement. No media plays here.
package com.applovin.exoplayer2.e;

public interface l {
    h_2[] createExtractors();

    h_2[] a(android.net.Uri uri, java.util.Map map);
}
