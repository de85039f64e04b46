// Stand-in for Firebase (FirebaseApp), renamed into this package (AppInstance) by the recovered build: only the members
// that the app's merged dispatchers call or implement. No Firebase component runs here.
package com.ixvonix.lib;

public class AppInstance {
    public String getPersistenceKey() {
        return "";
    }
}
