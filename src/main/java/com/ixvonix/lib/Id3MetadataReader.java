/*
 * Reads consecutive ID3 tags from the start of a stream, decodes only the first one into Metadata,
 * and leaves the input just after the last tag. It peeks a 10-byte header, computes the tag length
 * and peeks past the body. It repeats until the marker stops matching or the data runs out.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.io.EOFException;
import java.io.IOException;

public final class Id3MetadataReader {
    /**
     * Holds one 10-byte ID3 header and is reused for every tag the loop reads.
     */
    public final ParsableByteArray headerBuffer = new ParsableByteArray(10);

    @Nullable
    public final Metadata read(StreamInput streamInput, @Nullable Id3Decoder.FrameCallback frameCallback) throws IOException {
        int i = 0;
        Metadata metadata = null;
        while (true) {
            try {
                streamInput.peekFully(this.headerBuffer.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            this.headerBuffer.setPosition(0);
            // 0x494433, the "ID3" header marker
            if (this.headerBuffer.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the two version bytes and the flags byte to reach the four-byte synchsafe
            // size.
            this.headerBuffer.skipBytes(3);
            int readSynchSafeInt = this.headerBuffer.readSynchSafeInt();
            // The size excludes the 10-byte header, so a 100-byte body makes a tag of 110 bytes.
            int i2 = readSynchSafeInt + 10;
            if (metadata == null) {
                byte[] bArr = new byte[i2];
                System.arraycopy(this.headerBuffer.data, 0, bArr, 0, 10);
                streamInput.peekFully(bArr, 10, readSynchSafeInt, false);
                metadata = new Id3Decoder(frameCallback).decode(i2, bArr);
            } else {
                streamInput.peekFully(new byte[readSynchSafeInt], 0, readSynchSafeInt, false);
            }
            i += i2;
        }
        // After peeking, position goes back to 0 and the summed tag lengths are skipped. With no
        // tag, 0 bytes are skipped and null is returned.
        streamInput.position = 0;
        streamInput.skipFully(i, false);
        return metadata;
    }
}
