// Stand-in for Firebase's heartbeat (HeartBeatConsumer), renamed into this package (HeartBeatConsumer) by the recovered
// build: only the members that the app's merged dispatchers call or implement. No Firebase component runs here.
package com.ixvonix.lib;

public interface HeartBeatConsumer {
}
