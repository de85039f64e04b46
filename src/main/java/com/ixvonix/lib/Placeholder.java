/*
 * Declares no members; implementing it only marks a type.
 */
package com.ixvonix.lib;

public interface Placeholder {
}
