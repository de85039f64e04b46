/*
 * A releasable resource that can execute, close and expose its RowCursor handle.
 */
package com.ixvonix.lib;

public interface ExecutableResource extends Releasable {
    RowCursor getHandle();

    void close();

    void execute();
}
