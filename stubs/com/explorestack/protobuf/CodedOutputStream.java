// Stand-in for the protobuf runtime that BidMachine repackages as com.explorestack.protobuf (an ad
// SDK's internals, not served): an output that collects the written string fields.
package com.explorestack.protobuf;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodedOutputStream {
    public final Map<Integer, String> strings = new LinkedHashMap<>();
}
