// Stand-in for ExoPlayer (TsExtractor), renamed into this package (TransportStreamExtractor) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public final class TransportStreamExtractor extends Extractor {
    public TransportStreamExtractor(TimestampAdjuster adjuster, DefaultPayloadReaderFactory readerFactory) {
    }
}
