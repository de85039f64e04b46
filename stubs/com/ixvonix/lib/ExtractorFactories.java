// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (ExtractorFactories):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class ExtractorFactories {
    public static com.applovin.exoplayer2.e.h_2[] fromUri(Object factory, android.net.Uri uri, java.util.Map map) {
        return new com.applovin.exoplayer2.e.h_2[0];
    }

    public static com.applovin.exoplayer2.e.h_2[] createDefault() {
        return new com.applovin.exoplayer2.e.h_2[0];
    }
}
