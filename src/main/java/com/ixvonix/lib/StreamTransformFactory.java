/*
 * Wraps each given input stream in a WrappedInputStream with its own new StreamCodec.
 */
package com.ixvonix.lib;

import java.io.InputStream;

public final class StreamTransformFactory extends InputStreamWrapper {
    @Override
    public final InputStream wrap(InputStream inputStream) {
        return new WrappedInputStream(inputStream, new StreamCodec());
    }
}
