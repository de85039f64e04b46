// Stand-in for ExoPlayer, AppLovin's copy (its extractor factories), renamed into this package (ExtractorFactories) by
// the recovered build: only the members that the app's merged dispatchers call or implement. No media plays through it
// here.
package com.ixvonix.lib;

public final class ExtractorFactories {
    public static com.applovin.exoplayer2.e.h_2[] fromUri(Object factory, android.net.Uri uri, java.util.Map map) {
        return new com.applovin.exoplayer2.e.h_2[0];
    }

    public static com.applovin.exoplayer2.e.h_2[] createDefault() {
        return new com.applovin.exoplayer2.e.h_2[0];
    }
}
