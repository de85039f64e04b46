/*
 * Holds two ad interval counts that Gson fills from the JSON keys first_interval and
 * others_interval, with equality and hashing over both fields.
 */
package com.ixvonix.lib;

import com.google.gson.annotations.SerializedName;

public final class AdInterval {
    @SerializedName("first_interval")
    public int firstInterval = 0;
    @SerializedName("others_interval")
    public int othersInterval = 0;

    public AdInterval() {
        this(0);
    }

    // The argument is ignored; both intervals start at 0.
    public AdInterval(int ignored) {
    }

    public java.lang.String toString() {
        return "AdInterval(firstInterval=" + this.firstInterval + ", othersInterval=" + this.othersInterval + ')';
    }

    public int hashCode() {
        // Example: firstInterval 2 and othersInterval 3 hash to 2*31+3 = 65. Equal objects always
        // hash alike because both fields feed the sum.
        return (this.firstInterval * 31) + this.othersInterval;
    }

    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdInterval)) {
            return false;
        }
        AdInterval adInterval = (AdInterval) obj;
        if (this.firstInterval == adInterval.firstInterval && this.othersInterval == adInterval.othersInterval) {
            return true;
        }
        return false;
    }
}
