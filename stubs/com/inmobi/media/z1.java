// Stand-in for an obfuscated InMobi SDK class (com.inmobi.media.z1), part of an ad SDK that is not
// rebuilt here: an error report wrapping an exception.
package com.inmobi.media;

public class z1 {
    public final Exception exception;

    public z1(Exception exception) {
        this.exception = exception;
    }
}
