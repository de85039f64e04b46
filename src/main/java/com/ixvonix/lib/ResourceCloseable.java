/*
 * A Closeable that declares no methods of its own.
 */
package com.ixvonix.lib;

import java.io.Closeable;

public interface ResourceCloseable extends Closeable {
}
