/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.ixvonix.lib;

public interface Marker {}
