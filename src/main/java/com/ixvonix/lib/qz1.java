/*
 * An exception type extending zy1, built from a message, from a message with a ParseException
 * cause, or from another exception.
 */
package com.ixvonix.lib;

import java.text.ParseException;

public final class qz1 extends zy1 {
    private static final long serialVersionUID = 1;

    public qz1(String detailMessage) {
        super(detailMessage);
    }

    public qz1(String detailMessage, ParseException parseException) {
        super(detailMessage, parseException);
    }

    public qz1(Exception exception) {
        super(exception);
    }
}
