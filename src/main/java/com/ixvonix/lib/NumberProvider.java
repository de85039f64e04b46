/*
 * Single-method contract for any source of an int number.
 */
package com.ixvonix.lib;

public interface NumberProvider {
    public abstract int getNumber();
}
