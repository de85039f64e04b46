/*
 * Writes a ClientMetricsRecord into an ObjectEncoderContext as four named fields (window,
 * logSourceMetrics, globalMetrics and appNamespace), always in that order. Each field has a
 * FieldDescriptor built once in the static initializer. Its unmodifiable annotation map links
 * ProtobufField to a ProtobufAnnotation carrying a field number from 1 to 4. The single INSTANCE
 * can be shared, since encode keeps no state between calls.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ObjectEncoder {
  public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
  public static final FieldDescriptor windowDescriptor;
  public static final FieldDescriptor logSourceMetricsDescriptor;
  public static final FieldDescriptor globalMetricsDescriptor;
  public static final FieldDescriptor appNamespaceDescriptor;

  static {
    // The number given to ProtobufAnnotation is the number this descriptor carries for its field;
    // the name string is set separately.
    HashMap map = FileUtils2.newHashMap(ProtobufField.class, new ProtobufAnnotation(1));
    windowDescriptor = new FieldDescriptor("window", MapUtils.toUnmodifiableMap(map));
    HashMap map2 = FileUtils2.newHashMap(ProtobufField.class, new ProtobufAnnotation(2));
    logSourceMetricsDescriptor = new FieldDescriptor("logSourceMetrics", MapUtils.toUnmodifiableMap(map2));
    HashMap map3 = FileUtils2.newHashMap(ProtobufField.class, new ProtobufAnnotation(3));
    globalMetricsDescriptor = new FieldDescriptor("globalMetrics", MapUtils.toUnmodifiableMap(map3));
    HashMap map4 = FileUtils2.newHashMap(ProtobufField.class, new ProtobufAnnotation(4));
    appNamespaceDescriptor = new FieldDescriptor("appNamespace", MapUtils.toUnmodifiableMap(map4));
  }

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    // Both arguments are cast unchecked, so any other record or context type throws
    // ClassCastException before anything is written.
    ClientMetricsRecord clientMetrics = (ClientMetricsRecord) obj;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
    objectEncoderContext.b(windowDescriptor, clientMetrics.window);
    objectEncoderContext.b(logSourceMetricsDescriptor, clientMetrics.logSourceMetrics);
    objectEncoderContext.b(globalMetricsDescriptor, clientMetrics.globalMetrics);
    objectEncoderContext.b(appNamespaceDescriptor, clientMetrics.appNamespace);
  }
}
