/*
 * Builds and parses a fixed-layout audio frame header. writeFrameHeader fills a 7-byte scratch
 * buffer with 0xFF in bytes 2 and 3, which parseHeader reads as the escape meaning a 24-bit size
 * follows. parseHeader reads sync word, size and stream fields in bit order and returns a
 * FrameHeader with sample rate, total frame size and per-frame sample count.
 */
package com.ixvonix.lib;

public final class AudioHeaderUtil {

    /**
     * Indexed by the 4-bit frame-rate index, but it holds only 14 entries, so indices 14 and 15
     * match no entry.
     */
    public static final int[] SAMPLE_RATES = new int[] {
            2_002, 2_000, 1_920, 1_601, 1_600, 1_001, 1_000, 960,
            800, 800, 480, 400, 400, 2_048
    };

    /**
     * Stores frameSize as a 24-bit big-endian value in bytes 4–6, so 0x012345 becomes 0x01, 0x23,
     * 0x45 and higher bits are dropped. Parsing the result reads sync word 0xAC40 and the 0xFFFF
     * escape, giving a 7-byte header and a frame size of frameSize + 7.
     */
    public static void writeFrameHeader(int frameSize, ParsableByteArray headerScratch) {
        headerScratch.reset(7);
        byte[] data = headerScratch.data;

        data[0] = (byte) 0xAC;
        data[1] = 0x40;
        data[2] = (byte) 0xFF;
        data[3] = (byte) 0xFF;
        data[4] = (byte) ((frameSize >> 16) & 0xFF);
        data[5] = (byte) ((frameSize >> 8) & 0xFF);
        data[6] = (byte) (frameSize & 0xFF);
    }

    public static FrameHeader parseHeader(ParsableBitArray data) {
        int syncWord = data.readBits(16);
        int payloadSize = data.readBits(16);
        int headerSize;
        if (payloadSize == 0xFFFF) {
            payloadSize = data.readBits(24);
            headerSize = 7;
        } else {
            headerSize = 4;
        }

        // Example: a 16-bit size of 256 gives 260, and sync word 0xAC41 adds two more bytes for
        // 262.
        int frameSize = payloadSize + headerSize;
        if (syncWord == 0xAC41) {
            frameSize += 2;
        }

        int bitstreamVersion = data.readBits(2);
        int sampleCount = 0;
        if (bitstreamVersion == 3) {
            do {
                data.readBits(2);
            } while (data.readBit());
        }

        int sequenceCounter = data.readBits(10);
        // The 3-bit value is read only when the bit before it is set, because && short-circuits;
        // the 2-bit skip happens only when that value is nonzero.
        if (data.readBit() && data.readBits(3) > 0) {
            data.skipBits(2);
        }
        int sampleRate = data.readBit() ? 48_000 : 44_100;

        // At 44.1 kHz only index 13 yields a count. At 48 kHz, index 14 or 15 leaves sampleCount
        // at 0, as does any other index at 44.1 kHz.
        int frameRateIndex = data.readBits(4);
        if (sampleRate == 44_100 && frameRateIndex == 13) {
            sampleCount = SAMPLE_RATES[frameRateIndex];
        } else if (sampleRate == 48_000 && frameRateIndex < SAMPLE_RATES.length) {
            sampleCount = SAMPLE_RATES[frameRateIndex];
            // Some frames in the repeating five-frame sequence carry one extra sample
            switch (sequenceCounter % 5) {
                case 1:
                case 3:
                    if (frameRateIndex == 3 || frameRateIndex == 8) {
                        sampleCount += 1;
                    }
                    break;
                // Example: index 8 with counter 7 (7 % 5 = 2) gives 800 + 1 = 801.
                case 2:
                    if (frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount += 1;
                    }
                    break;
                case 4:
                    if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount += 1;
                    }
                    break;
            }
        }

        return new FrameHeader(sampleRate, frameSize, sampleCount);
    }

    public static final class FrameHeader {

        public final int sampleRate;

        public final int frameSize;

        /**
         * Holds the sample count that parseHeader computed, not a byte count.
         */
        public final int extraBytes;

        public FrameHeader(final int sampleRate, final int frameSize, final int extraBytes) {
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.extraBytes = extraBytes;
        }
    }
}
