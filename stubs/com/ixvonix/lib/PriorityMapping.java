// Stand-in for a Google datatransport / Firebase internal that the recovered build renamed into this package (PriorityMapping):
// only the members that the app's merged dispatchers call. Analytics and messaging go nowhere here.
package com.ixvonix.lib;

public enum PriorityMapping {
    DEFAULT, VERY_LOW, HIGHEST;

    public static PriorityMapping valueOf(int value) {
        PriorityMapping[] all = values();
        return value >= 0 && value < all.length ? all[value] : DEFAULT;
    }
}
