// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (Extractor):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public class Extractor {
}
