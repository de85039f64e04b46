/*
 * Reports a renderer's name and its support for track formats and for mixed MIME type adaptation.
 */
package com.ixvonix.lib;

public interface CodecSupport {

    String getName();

    int supportsMixedMimeTypeAdaptation() throws RendererException;

    int getFormatSupport(TrackFormat format) throws RendererException;
}
