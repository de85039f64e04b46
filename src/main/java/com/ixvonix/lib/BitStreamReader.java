/*
 * Reads a byte range bit by bit, most significant bit first, as fixed-width fields and Exp-Golomb
 * codes, stepping over any 3 byte that follows two zero bytes. bytePos and bitPos form the cursor.
 * Each method that moves the cursor then calls validate, which allows the cursor at end only on a
 * byte boundary. canSkipBits and isEndAfterZeroRun leave the cursor where they found it.
 */
package com.ixvonix.lib;

public final class BitStreamReader {
    public byte[] data;
    public int end;
    public int bytePos = 0;
    public int bitPos = 0;

    /**
     * i is the first byte to read and i2 the exclusive end.
     */
    public BitStreamReader(byte[] bArr, int i, int i2) {
        this.data = bArr;
        this.bytePos = i;
        this.end = i2;
        validate();
    }

    public final void validate() {
        StateChecks.checkState(this.bytePos >= 0 && (this.bytePos < this.end || (this.bytePos == this.end && this.bitPos == 0)));
    }

    public final boolean canSkipBits(int i) {
        int i2 = this.bytePos + (i / 8);
        // Example: bytePos 0, bitPos 6, i 10 gives byte 1 with 8 spare bits, which carries to byte
        // 2, bit 0.
        int i3 = (i + this.bitPos) - ((i / 8) * 8);
        if (i3 > 7) {
            i2++;
            i3 -= 8;
        }
        int i4 = i2;
        int i5 = this.bytePos + 1;
        // Each escape byte crossed pushes the target one byte later.
        while (i5 <= i4 && i4 < this.end) {
            if (isEmulationPreventionByte(i5)) {
                i4++;
                i5 += 2;
            }
            i5++;
        }
        return i4 > this.end || (i4 == this.end && i3 != 0) ? false : true;
    }

    /**
     * Counts n leading zeros, restores the cursor, then checks that the whole code of 2n+1 bits
     * fits; for example, three zeros needs 7 bits.
     */
    public final boolean isEndAfterZeroRun() {
        int i = this.bytePos;
        int i2 = this.bitPos;
        int i3 = 0;
        while (this.bytePos < this.end && !readBit()) {
            i3++;
        }
        // Zeros running to end mean there is no terminating 1 bit.
        boolean atEnd = this.bytePos == this.end;
        this.bytePos = i;
        this.bitPos = i2;
        return !atEnd && canSkipBits(i3 * 2 + 1);
    }

    public final boolean readBit() {
        boolean z;
        if ((this.data[this.bytePos] & (128 >> this.bitPos)) != 0) {
            z = true;
        } else {
            z = false;
        }
        advanceBit();
        return z;
    }

    public final int readBits(int i) {
        int i2;
        int i3;
        // Whole bytes that overflow are ORed in shifted left by the bits still owed. Example:
        // bitPos 5, i 6 takes the low 3 bits shifted left by 3, then the next byte's top 3 bits.
        this.bitPos += i;
        int i4 = 0;
        while (true) {
            i2 = this.bitPos;
            if (i2 <= 8) {
                break;
            }
            i2 -= 8;
            this.bitPos = i2;
            byte[] bArr = this.data;
            int i5 = this.bytePos;
            i4 |= (bArr[i5] & 255) << i2;
            if (isEmulationPreventionByte(i5 + 1)) {
                i5 += 2;
            } else {
                i5++;
            }
            this.bytePos = i5;
        }
        int i6 = i4 | ((this.data[this.bytePos] & 255) >> (8 - i2));
        i3 = -1 >>> (32 - i);
        int i7 = i6 & i3;
        // Ending exactly on a byte boundary moves to the next byte, so bitPos stays in 0..7.
        if (i2 == 8) {
            this.bitPos = 0;
            int i8 = this.bytePos;
            if (isEmulationPreventionByte(i8 + 1)) {
                i8 += 2;
            } else {
                i8++;
            }
            this.bytePos = i8;
        }
        validate();
        return i7;
    }

    public final int readUnsignedExpGolomb() {
        int i = 0;
        while (!readBit()) {
            i++;
        }
        // Example: 00101 has n=2 and suffix 01, so it decodes to 3+1 = 4.
        int readBits = ((1 << i) - 1) + (i > 0 ? readBits(i) : 0);
        return readBits;
    }

    public final boolean isEmulationPreventionByte(int i) {
        // An escape byte is a 3 at an index from 2 up to below end, preceded by two zero bytes.
        if (2 > i || i >= this.end || this.data[i] != 3 || this.data[i - 2] != 0 || this.data[i - 1] != 0) {
            return false;
        }
        return true;
    }

    public final void skipBits(int i) {
        int i2 = this.bytePos + 1;
        this.bytePos += i / 8;
        this.bitPos += i - ((i / 8) * 8);
        if (this.bitPos > 7) {
            this.bytePos++;
            this.bitPos -= 8;
        }
        // Each escape byte found between the old and new positions moves the cursor one byte
        // further.
        while (i2 <= this.bytePos) {
            if (isEmulationPreventionByte(i2)) {
                this.bytePos++;
                i2 += 2;
            }
            i2++;
        }
        validate();
    }

    public final void advanceBit() {
        int i;
        int i2 = this.bitPos + 1;
        this.bitPos = i2;
        if (i2 == 8) {
            this.bitPos = 0;
            int i3 = this.bytePos;
            if (isEmulationPreventionByte(i3 + 1)) {
                i = 2;
            } else {
                i = 1;
            }
            this.bytePos = i3 + i;
        }
        validate();
    }

    public final int readSignedExpGolomb() {
        int readUnsignedExpGolomb = readUnsignedExpGolomb();
        int i = 1;
        // Maps 0,1,2,3,4 to 0,1,-1,2,-2: odd values become positive.
        if (readUnsignedExpGolomb % 2 == 0) {
            i = -1;
        }
        return ((readUnsignedExpGolomb + 1) / 2) * i;
    }
}
