/*
 * Describes a protobuf message type: its syntax, message-set wire format and default instance.
 */
package com.ixvonix.lib;

public interface MessageTypeInfo {
  ProtoSyntax getSyntax();

  boolean isMessageSetWireFormat();

  com.google.protobuf.f0 getDefaultInstance();
}
