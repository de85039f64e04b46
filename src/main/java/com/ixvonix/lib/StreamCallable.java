/*
 * Captures an input stream and an encoding string so that call() later returns dd2.b applied to
 * both, letting its exceptions propagate.
 */
package com.ixvonix.lib;

import java.io.InputStream;
import java.util.concurrent.Callable;

public final class StreamCallable implements Callable {
    public final InputStream stream;
    public final String encoding;

    public StreamCallable(InputStream stream, String encoding) {
        this.stream = stream;
        this.encoding = encoding;
    }

    @Override
    public final Object call() throws Exception {
        return dd2.b(stream, encoding);
    }
}
