/*
 * Fixes rx4 as bw0's second type argument and adds no members.
 */
package com.ixvonix.lib;

public interface qx4<T> extends bw0<T, rx4> {
}
