// Stand-in for the protobuf runtime that BidMachine repackages as com.explorestack.protobuf (an ad
// SDK's internals, not served): writes a string field into the stand-in output.
package com.explorestack.protobuf;

import java.io.IOException;

public abstract class GeneratedMessageV3 {
    public static void writeString(CodedOutputStream output, int fieldNumber, Object value) throws IOException {
        output.strings.put(fieldNumber, String.valueOf(value));
    }
}
