package com.adjust.sdk;

/** Stand-in for Adjust's attribution of an install (see Adjust; never delivered here). */
public class AdjustAttribution {
    public String network;
    public String campaign;
}
