// Stand-in for Firebase Analytics' connector (its listener handle), renamed into this package (RegistrationHandle) by
// the recovered build: only the members that the app's merged dispatchers call. Analytics go nowhere here.
package com.ixvonix.lib;

public interface RegistrationHandle {
    void unregister();
}
