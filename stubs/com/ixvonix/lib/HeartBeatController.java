// Stand-in for Firebase's heartbeat (DefaultHeartBeatController), renamed into this package (HeartBeatController) by
// the recovered build: only the members that the app's merged dispatchers call or implement. No Firebase component runs
// here.
package com.ixvonix.lib;

public final class HeartBeatController {
    public HeartBeatController(android.content.Context context, String persistenceKey, java.util.Set consumers, ComponentProvider publisher) {
    }
}
