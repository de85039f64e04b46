/*
 * Walks the SEI payloads in a byte buffer and passes the bytes of matching user-data payloads to
 * every output. consumeSeiMessages reads each payload's type and size, checks the payload's
 * country, provider, user identifier and data type codes, and calls outputCeaSamples when all
 * match. That method sends the same run of bytes to each output from one start position. The
 * buffer's read position is shared state: each read advances it, and after each payload it is set
 * to the start of the next payload.
 */
package com.ixvonix.lib;

public final class CeaSeiReader {
    public static void consumeSeiMessages(long presentationTimeUs, ParsableByteArray parsableByteArray, pl4[] outputs) {
        while (true) {
            int limit = parsableByteArray.c;
            int position = parsableByteArray.b;
            // Stops when fewer than two bytes remain, since the type and the size need at least
            // one byte each.
            if (limit - position <= 1) {
                return;
            }
            // Payload type and size are each a run of 0xFF bytes plus a final byte; -1 when data runs out.
            int payloadType = 0;
            while (true) {
                if (parsableByteArray.c - parsableByteArray.b != 0) {
                    int value = parsableByteArray.v();
                    payloadType += value;
                    if (value != 255) {
                        break;
                    }
                } else {
                    payloadType = -1;
                    break;
                }
            }
            int payloadSize = 0;
            while (true) {
                if (parsableByteArray.c - parsableByteArray.b != 0) {
                    int value2 = parsableByteArray.v();
                    payloadSize += value2;
                    if (value2 != 255) {
                        break;
                    }
                } else {
                    payloadSize = -1;
                    break;
                }
            }
            // Taken after the size bytes and before any payload byte, so it marks the end of this
            // payload; for malformed data it is replaced by the limit, which ends the outer loop
            // at its next check.
            int nextPayloadPosition = parsableByteArray.b + payloadSize;
            // -1 means the size bytes ran out; a size larger than the bytes left, e.g. 9 with 5
            // remaining, is also malformed, so the rest of the buffer is given up.
            if (payloadSize == -1 || payloadSize > parsableByteArray.c - parsableByteArray.b) {
                ob2.f("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = parsableByteArray.c;
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = parsableByteArray.v();
                int providerCode = parsableByteArray.A();
                int userIdentifier = providerCode == 49 ? parsableByteArray.f() : 0;
                int userDataTypeCode = parsableByteArray.v();
                if (providerCode == 47) {
                    parsableByteArray.H(1);
                }
                // Country, provider and data type codes must all match; provider 49 also requires
                // the user identifier to match, while provider 47 reads no identifier.
                boolean isCeaPayload = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                if (providerCode == 49) {
                    isCeaPayload &= userIdentifier == 1195456820;
                }
                if (isCeaPayload) {
                    outputCeaSamples(presentationTimeUs, parsableByteArray, outputs);
                }
            }
            parsableByteArray.G(nextPayloadPosition);
        }
    }

    public static void outputCeaSamples(long presentationTimeUs, ParsableByteArray parsableByteArray, pl4[] outputs) {
        int flags = parsableByteArray.v();
        // Bit 64 of the first byte must be set, otherwise nothing is written to any output.
        if ((flags & 64) == 0) {
            return;
        }
        parsableByteArray.H(1);
        // The low five bits count 3-byte entries, e.g. flags 0x45 has bit 64 set and gives 5 * 3 =
        // 15 bytes.
        int sampleLength = (flags & 31) * 3;
        int sampleStartPosition = parsableByteArray.b;
        for (pl4 output : outputs) {
            // Every output starts from the same position, so each receives identical bytes.
            parsableByteArray.G(sampleStartPosition);
            output.b(sampleLength, parsableByteArray);
            // With the time value -9223372036854775807 only the byte-passing call is made and no
            // sample metadata is written.
            if (presentationTimeUs != -9223372036854775807L) {
                output.c(presentationTimeUs, 1, sampleLength, 0, null);
            }
        }
    }
}
