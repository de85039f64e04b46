/*
 * A job whose isActive reports true on every call and whose getSelf returns this same instance.
 */
package com.ixvonix.lib;

public final class AlwaysActiveJob extends ib2 implements go1 {
    @Override
    public final AlwaysActiveJob getSelf() {
        return this;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
