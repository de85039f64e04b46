// Stand-in for ExoPlayer (Format), renamed into this package (TrackFormat) by the recovered build: only the members
// that the app's merged dispatchers read or call. No media plays through it here.
package com.ixvonix.lib;

public class TrackFormat {
}
