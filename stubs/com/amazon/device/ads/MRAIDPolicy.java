package com.amazon.device.ads;

/** Stand-in for the Amazon ad SDK (see AdRegistration): how rich-media ads are rendered. */
public enum MRAIDPolicy {
    AUTO_DETECT, DFP, CUSTOM, NONE
}
