/*
 * Stateless shared singleton whose getDefaultValue returns the same constant on every call.
 */
package com.ixvonix.lib;

public final class EmptyValueHolder extends hw2 {
    public static final EmptyValueHolder INSTANCE = new EmptyValueHolder();

    @Override
    public final Object getDefaultValue() {
        return ts1.o;
    }
}
