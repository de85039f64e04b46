// Stand-in for the protobuf runtime that BidMachine repackages as com.explorestack.protobuf (an ad
// SDK's internals, not served): a list of strings read by index.
package com.explorestack.protobuf;

public interface LazyStringList {
    Object getRaw(int index);
}
