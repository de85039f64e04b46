// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (PlaybackException):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(int type, Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
