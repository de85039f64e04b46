// Stand-in for an ExoPlayer internal that the recovered build renamed into this package: only the members that
// the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

/** The player's state at one moment (ExoPlayer's PlaybackInfo). */
public class PlaybackSnapshot {
    public int playbackState;
    public Exception error;
}
