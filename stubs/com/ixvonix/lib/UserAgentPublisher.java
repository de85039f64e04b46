// Stand-in for Firebase's platform info (UserAgentPublisher), renamed into this package (UserAgentPublisher) by the
// recovered build: only the members that the app's merged dispatchers call or implement. No Firebase component runs
// here.
package com.ixvonix.lib;

public interface UserAgentPublisher {
}
