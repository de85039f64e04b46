package com.applovin.mediation;

/** Stand-in for AppLovin MAX: a loaded ad (none is ever loaded here). */
public interface MaxAd {
    String getAdUnitId();
    String getPlacement();
}
