// Stand-in for a Google datatransport / Firebase internal that the recovered build renamed into this package (TransportContextImpl):
// only the members that the app's merged dispatchers call. Analytics and messaging go nowhere here.
package com.ixvonix.lib;

public final class TransportContextImpl extends TransportContext {
    TransportContextImpl(String backendName, PriorityMapping priority, byte[] extras) {
        super(backendName, priority, extras);
    }

    public static final class Builder {
        private String backendName;
        private PriorityMapping priority = PriorityMapping.DEFAULT;
        public byte[] extras;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public Builder setPriority(PriorityMapping priority) {
            this.priority = priority;
            return this;
        }

        public TransportContext build() {
            return new TransportContextImpl(backendName, priority, extras);
        }
    }
}
