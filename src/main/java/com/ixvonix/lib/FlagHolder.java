/*
 * Keeps bit flags in one int; isTopFlagSet tests the sign bit.
 */
package com.ixvonix.lib;

public abstract class FlagHolder {
    public int flags;

    public final void addFlags(int mask) {
        this.flags = mask | this.flags;
    }

    public final boolean hasFlags(int mask) {
        int current = this.flags;
        boolean result = true;
        // True only when every bit of mask is set, so a zero mask is true.
        if ((current & mask) == mask) {
            return result;
        }
        return false;
    }

    public final boolean isTopFlagSet() {
        return this.hasFlags(Integer.MIN_VALUE);
    }
}
