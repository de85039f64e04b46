// Stand-in for ExoPlayer (DefaultTsPayloadReaderFactory), renamed into this package (DefaultPayloadReaderFactory) by
// the recovered build: only the members that the app's merged dispatchers call or implement. No media plays through it
// here.
package com.ixvonix.lib;

public final class DefaultPayloadReaderFactory {
    public final java.util.List<Object> closedCaptionFormats;

    public DefaultPayloadReaderFactory(java.util.List<Object> closedCaptionFormats) {
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
