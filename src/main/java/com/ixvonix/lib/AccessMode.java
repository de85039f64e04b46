/*
 * Two access levels a caller can choose between: read-only or mutable.
 */
package com.ixvonix.lib;

public enum AccessMode {
    READ_ONLY,
    MUTABLE
}
