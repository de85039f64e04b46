// Stand-in for ExoPlayer (Extractor), renamed into this package (Extractor) by the recovered build: only the members
// that the app's merged dispatchers call or implement. No media plays through it here.
package com.ixvonix.lib;

public class Extractor {
}
