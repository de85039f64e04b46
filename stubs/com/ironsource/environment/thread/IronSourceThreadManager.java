// Stand-in for ironSource's internal class com.ironsource.environment.thread.IronSourceThreadManager (the SDK is not served): only the members that
// the app's merged dispatchers call. No ad of this SDK ever loads, so they do nothing.
package com.ironsource.environment.thread;

public class IronSourceThreadManager {
    public static void b(Runnable p0, java.util.concurrent.CountDownLatch p1) {
    }
}
