package com.amazon.device.ads;

/** Stand-in for the Amazon ad SDK (see AdRegistration): which mediation network serves its bids. */
public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }

    public DTBAdNetwork getAdNetwork() {
        return network;
    }
}
