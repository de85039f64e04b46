// Stand-in for an ExoPlayer, Firebase or ad-SDK internal that the recovered build renamed into this package (HeartBeatController):
// only the members that the app's merged dispatchers call or implement. No such SDK runs here.
package com.ixvonix.lib;

public final class HeartBeatController {
    public HeartBeatController(android.content.Context context, String persistenceKey, java.util.Set consumers, ComponentProvider publisher) {
    }
}
