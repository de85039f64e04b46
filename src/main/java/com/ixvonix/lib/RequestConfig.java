/*
 * Mutable holder for one request's settings, filled by a single constructor call and read through
 * public fields, with no checks or logic. Every field stays assignable after construction.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class RequestConfig {
    public boolean enabled;
    /**
     * Two-level map from an outer key to an inner key to a name-value pair; it is the HashMap
     * passed to the constructor, stored without copying.
     */
    public Map<String, Map<String, NameValue>> adUnits;
    public NetworkConfig network;
    public int version;
    public boolean debug;
    public EnumSet<AdFormat> formats;
    public boolean optedIn;
    public boolean verbose;
    public JSONArray extras;
    public String userAgent;
    public boolean isTest;

    /**
     * Only placementId, sessionId and userId are marked as nullable.
     */
    @Nullable
    public String placementId;

    @Nullable
    public String sessionId;

    @Nullable
    public String userId;

    /**
     * The raw EnumSet and HashMap are kept as the same objects, so later changes by the caller
     * show up here.
     */
    public RequestConfig(boolean enabled, int version, EnumSet formats, HashMap adUnits, boolean debug, NetworkConfig network, boolean optedIn, boolean verbose, JSONArray extras, String userAgent, boolean isTest, @Nullable String placementId, @Nullable String sessionId, @Nullable String userId) {
        this.enabled = enabled;
        this.adUnits = adUnits;
        this.network = network;
        this.version = version;
        this.debug = debug;
        this.formats = formats;
        this.optedIn = optedIn;
        this.verbose = verbose;
        this.extras = extras;
        this.userAgent = userAgent;
        this.isTest = isTest;
        this.placementId = placementId;
        this.sessionId = sessionId;
        this.userId = userId;
    }

    /**
     * Plain pair of a string key and a string value, both assignable.
     */
    public static final class NameValue {
        public String key;
        public String value;

        public NameValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
