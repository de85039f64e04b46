/*
 * Read view of a message holding one 64-bit integer value.
 */
package com.ixvonix.lib;

public interface Int64ValueOrBuilder extends MessageView {
    @Override
    com.google.protobuf.f0 getDefaultInstanceForType();

    long getValue();

    @Override
    boolean isInitialized();
}
