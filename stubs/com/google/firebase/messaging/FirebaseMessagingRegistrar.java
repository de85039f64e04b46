// Stand-in for Firebase Cloud Messaging's component registrar (the SDK is not served): only the members that the app's merged dispatchers call or
// implement. No ad, push or media of this SDK runs here.
package com.google.firebase.messaging;

public final class FirebaseMessagingRegistrar {
    public static Object a(com.ixvonix.lib.ComponentContainer container) {
        return FirebaseMessaging.getInstance();
    }
}
