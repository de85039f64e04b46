// Stand-in for ExoPlayer (its player timeout exception), renamed into this package (PlayerTimeoutException) by the
// recovered build: only the members that the app's merged dispatchers call or implement. No media plays through it
// here.
package com.ixvonix.lib;

public final class PlayerTimeoutException extends RuntimeException {
    public final int timeoutOperation;

    public PlayerTimeoutException(int timeoutOperation) {
        this.timeoutOperation = timeoutOperation;
    }
}
