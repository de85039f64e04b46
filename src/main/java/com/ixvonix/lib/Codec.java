/*
 * Reads a profile and a level from two bytes of a stream and maps the profile to a codec string
 * prefix, giving null for any profile other than 4, 5, 7, 8 or 9.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class Codec {
    public final String codecs;

    // Builds a codec string from the profile and level read after two skipped bytes
    @Nullable
    public static Codec parse(ParsableByteArray parsableByteArray) {
        String codecType;
        parsableByteArray.skipBytes(2);
        int firstByte = parsableByteArray.readUnsignedByte();
        // The top seven bits of the first byte are the profile. The level takes the low bit of
        // that byte as its bit 5, plus the top five bits of the next byte, so it spans 0 to 63.
        int profile = firstByte >> 1;
        int level = ((firstByte & 1) << 5) | ((parsableByteArray.readUnsignedByte() >> 3) & 31);
        if (profile == 4 || profile == 5 || profile == 7) {
            codecType = "dvhe";
        } else if (profile == 8) {
            codecType = "hev1";
        } else if (profile != 9) {
            return null;
        } else {
            codecType = "avc3";
        }
        // Both numbers are padded to two digits: bytes 0x10 and 0x30 give profile 8 and level 6,
        // which makes "hev1.08.06".
        return new Codec(codecType + ".0" + profile + (level >= 10 ? "." : ".0") + level);
    }

    public Codec(String codecs) {
        this.codecs = codecs;
    }
}
