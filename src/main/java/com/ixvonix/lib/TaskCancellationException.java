/*
 * CancellationException subclass built from a message alone, with no cause.
 */
package com.ixvonix.lib;

import java.util.concurrent.CancellationException;

public final class TaskCancellationException extends CancellationException {

    public TaskCancellationException(String message) {
        super(message);
    }

}
