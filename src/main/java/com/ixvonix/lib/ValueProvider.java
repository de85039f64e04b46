/*
 * Interface exposing a single untyped value through getValue.
 */
package com.ixvonix.lib;

public interface ValueProvider extends gt1 {
    Object getValue();
}
