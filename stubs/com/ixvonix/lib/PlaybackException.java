// Stand-in for ExoPlayer (PlaybackException), renamed into this package (PlaybackException) by the recovered build:
// only the members that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(int type, Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
