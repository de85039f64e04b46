/*
 * Declares no methods; implementing it only adds this type to a class.
 */
package com.ixvonix.lib;

public interface Marker2 {
}
