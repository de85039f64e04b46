// Stand-in for Firebase's platform info (DefaultUserAgentPublisher), renamed into this package
// (DefaultUserAgentPublisher) by the recovered build: only the members that the app's merged dispatchers call or
// implement. No Firebase component runs here.
package com.ixvonix.lib;

public final class DefaultUserAgentPublisher implements UserAgentPublisher {
    public DefaultUserAgentPublisher(java.util.Set versions, Object holder) {
    }
}
