package com.amazon.device.ads;

/** Stand-in for the Amazon ad SDK (see AdRegistration): the mediation network in use. */
public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER, ADMOB, MAX, OTHER
}
