// Stand-in for ExoPlayer (ExtractorsFactory), renamed into this package (ExtractorsFactory) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public interface ExtractorsFactory {
    Extractor[] createExtractorSet();

    Extractor[] createExtractorSet(android.net.Uri uri, java.util.Map map);
}
