/*
 * Reads a variable-length integer whose first byte's leading zero bits give the count of extra
 * bytes, reading the input through peekFully.
 */
package com.ixvonix.lib;

import java.io.IOException;

public final class EbmlVarIntReader {
    public final ParsableByteArray buffer;
    public int bytesRead;
    
    public EbmlVarIntReader() {
        buffer = new ParsableByteArray(8);
    }
    
    public final long readVarInt(ExtractorInput input) throws IOException {
        int position = 0;
        
        input.peekFully(buffer.data, position, ++position, false);
        int firstByte = (buffer.data[0] & 255);
        if (firstByte == 0) {
            return -9223372036854775808L;
        }
        
        int mask = 128;
        int length = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            ++length;
        }
        
        // E.g. first byte 0x41 gives length 1 and value bits 0x01; a next byte 0x23 yields 0x0123
        // and bytesRead grows by 2; a zero first byte returns Long.MIN_VALUE.
        firstByte &= (mask ^ -1);
        input.peekFully(buffer.data, 1, length, false);
        
        int i = 0;
        long value = firstByte;
        while (i < length) {
            value = value << 8 | (buffer.data[++i] & 255);
        }
        
        bytesRead += length + 1;
        
        return value;
    }
}
