/*
 * Names a ResultCallback whose result type is fixed to Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public interface AsyncResultListener<V> extends ResultCallback<Unit> {
}
