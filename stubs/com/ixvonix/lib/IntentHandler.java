// Stand-in for Firebase Cloud Messaging (its intent service's handling of one intent), renamed into this package
// (IntentHandler) by the recovered build: only the members that the app's merged dispatchers read or call. No push
// arrives here.
package com.ixvonix.lib;

public class IntentHandler {
    public static void handleIntent(android.content.Intent intent) {
    }
}
