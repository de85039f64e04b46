/*
 * Declares a ProtocolStringList whose elements can also be added, set, read and bulk-added as byte
 * arrays or as com.google.protobuf.f values, with access to the raw stored elements, an
 * unmodifiable view and merging from another such list.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.List;

public interface LazyByteStringList extends ProtocolStringList {
    
    void add(com.google.protobuf.f byteStringValue);
    
    void add(byte[] byteArrayValue);
    
    boolean addAllByteArray(Collection<byte[]> collection);
    
    boolean addAllByteString(Collection<? extends com.google.protobuf.f> collection);
    
    List<byte[]> asByteArrayList();
    
    @Override
    List<com.google.protobuf.f> asByteStringList();
    
    byte[] getByteArray(int i);
    
    com.google.protobuf.f getByteString(int i);
    
    Object getRaw(int i);
    
    List<?> getUnderlyingElements();
    
    LazyByteStringList getUnmodifiableView();
    
    void mergeFrom(LazyByteStringList lazyByteStringList);
    
    void set(int i, com.google.protobuf.f byteStringValue);
    
    void set(int i, byte[] byteArrayValue);
}
