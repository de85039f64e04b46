/*
 * Returns InstanceHolder.INSTANCE on every call, through one shared INSTANCE of this zero-argument
 * function.
 */
package com.ixvonix.lib;

public final class InstanceProvider extends Lambda implements Function0<Object> {
    public static final InstanceProvider INSTANCE = new InstanceProvider();

    public InstanceProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return InstanceHolder.INSTANCE;
    }
}
