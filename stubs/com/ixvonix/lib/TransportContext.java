// Stand-in for a Google datatransport / Firebase internal that the recovered build renamed into this package (TransportContext):
// only the members that the app's merged dispatchers call. Analytics and messaging go nowhere here.
package com.ixvonix.lib;

public class TransportContext {
    public final String backendName;
    public final PriorityMapping priority;
    public final byte[] extras;

    TransportContext(String backendName, PriorityMapping priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static TransportContextImpl.Builder builder() {
        return new TransportContextImpl.Builder();
    }
}
