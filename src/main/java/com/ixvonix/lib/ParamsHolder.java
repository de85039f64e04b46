/*
 * Holds one Params reference, set in the constructor and final afterwards.
 */
package com.ixvonix.lib;

public final class ParamsHolder {
    public final Params params;

    public ParamsHolder(Params params) {
        this.params = params;
    }
}
