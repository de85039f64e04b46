/*
 * Read-only view of a protobuf duration: whole seconds, nanos and the default instance.
 */
package com.ixvonix.lib;

public interface DurationOrBuilder extends ProtoMessageOrBuilder {
  long getSeconds();

  @Override
  com.google.protobuf.f0 getDefaultInstanceForType();

  int getNanos();

  @Override
  boolean isInitialized();
}
