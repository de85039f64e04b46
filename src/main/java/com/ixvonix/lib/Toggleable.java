/*
 * Reports whether something is currently enabled.
 */
package com.ixvonix.lib;

public interface Toggleable {
    boolean isEnabled();
}
