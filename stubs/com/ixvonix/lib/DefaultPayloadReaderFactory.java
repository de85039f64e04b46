// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (DefaultPayloadReaderFactory):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class DefaultPayloadReaderFactory {
    public final java.util.List<Object> closedCaptionFormats;

    public DefaultPayloadReaderFactory(java.util.List<Object> closedCaptionFormats) {
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
