/*
 * Two-value state that marks something as either idle or busy.
 */
package com.ixvonix.lib;

public enum WorkState {
    Idle,
    Busy
}
