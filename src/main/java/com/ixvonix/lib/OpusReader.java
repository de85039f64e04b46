/*
 * Recognizes setup packets by comparing their first bytes with two fixed signatures. c builds a
 * ga1 format from a packet that matches o, using the unsigned byte 9 and fg1.f of the packet. It
 * then merges metadata from the first packet that matches p into that format. Any other packet
 * makes c return false. n records whether that merge has happened, and d(true) clears it so the
 * tags are read again after a reset.
 */
package com.ixvonix.lib;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusReader extends o94 {
    /**
     * A packet starting with these bytes leads c to build the format.
     */
    public static final byte[] o = {79, 112, 117, 115, 72, 101, 97, 100};
    /**
     * A packet starting with these bytes is parsed for tag metadata once the format exists.
     */
    public static final byte[] p = {79, 112, 117, 115, 84, 97, 103, 115};
    /**
     * True once a tags packet has been handled; later ones are skipped until d(true).
     */
    public boolean n;

    /* Checks whether the unread bytes start with the given header without consuming them. */
    public static boolean e(s83 byteArray, byte[] header) {
        int i = byteArray.c;
        int i2 = byteArray.b;
        // If c minus b is shorter than the header, it returns false without reading, so short
        // packets never match.
        if (i - i2 < header.length) {
            return false;
        }
        byte[] bArr = new byte[header.length];
        byteArray.d(bArr, 0, header.length);
        byteArray.G(i2);
        return Arrays.equals(bArr, header);
    }

    @Override
    public final long b(s83 packet) {
        byte[] bArr = packet.a;
        // Multiplies the inherited i by fg1.K of the first byte and the second byte (0 when the
        // packet holds one byte), then divides by one million.
        return (i * fg1.K(bArr[0], bArr.length > 1 ? bArr[1] : (byte) 0)) / 1000000;
    }

    @Override
    public final boolean c(s83 packet, long position, o94.a setupData) throws x83 {
        if (e(packet, o)) {
            byte[] copyOf = Arrays.copyOf(packet.a, packet.c);
            // Masking with 255 turns the signed byte into a value from 0 to 255 before it is
            // stored as the builder's x.
            int i = copyOf[9] & 255;
            ArrayList headerData = fg1.f(copyOf);
            // If a format is already set, the packet is accepted but changes nothing.
            if (setupData.a != null) {
                return true;
            }
            ga1.a builder2 = new ga1.a();
            builder2.k = "audio/opus";
            builder2.x = i;
            builder2.y = 48000;
            builder2.m = headerData;
            setupData.a = new ga1(builder2);
            return true;
        } else if (e(packet, p)) {
            jd.m(setupData.a);
            // Only the first tags packet after construction or a reset is parsed.
            if (this.n) {
                return true;
            }
            this.n = true;
            packet.H(8);
            Metadata tagsMetadata = t15.a(com.google.common.collect.f.q(t15.b(packet, false, false).a));
            // When no metadata comes back, the format is left unchanged.
            if (tagsMetadata == null) {
                return true;
            }
            ga1 format = setupData.a;
            format.getClass();
            ga1.a builder3 = new ga1.a(format);
            Metadata metadata = setupData.a.k;
            // Tags are merged with existing metadata through a with its b, or used alone when the
            // format has none.
            builder3.i = metadata != null ? tagsMetadata.a(metadata.b) : tagsMetadata;
            setupData.a = new ga1(builder3);
            return true;
        } else {
            // A packet matching neither signature returns false.
            jd.m(setupData.a);
            return false;
        }
    }

    @Override
    public final void d(boolean reset) {
        super.d(reset);
        if (reset) {
            this.n = false;
        }
    }
}
