package com.ixvonix.lib;

/**
 * Callbacks receive Unit whatever V is bound to.
 */
public interface AsyncResultListener<V> extends ResultCallback<Unit> {
}
