/*
 * Holds media decryption parameters next to a MediaCodec.CryptoInfo that is created once and
 * reused. On API 24 and above, patternHolder wraps a Pattern tied to that same CryptoInfo. Below
 * 24 it is null, so callers must check it before setting a pattern.
 */
package com.ixvonix.lib;

import android.os.Build;
import android.media.MediaCodec;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class CryptoInfoHolder {
    @Nullable
    public byte[] iv;
    @Nullable
    public byte[] key;
    public int numSubSamples;
    @Nullable
    public int[] numBytesOfClearData;
    @Nullable
    public int[] numBytesOfEncryptedData;
    public int mode;
    public int encryptedBlocks, clearBlocks;

    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    @Nullable
    public final PatternHolder patternHolder = Build.VERSION.SDK_INT >= 24 ? new PatternHolder(cryptoInfo) : null;

    @RequiresApi(24)
    public static final class PatternHolder {
        public final MediaCodec.CryptoInfo.Pattern pattern;
        public final MediaCodec.CryptoInfo cryptoInfo;

        public PatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
            this.cryptoInfo = cryptoInfo;
            // Starts at zero encrypted and zero clear blocks until setPattern runs.
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }

        /**
         * Writes the encrypted and clear block counts into the shared Pattern, then assigns it to
         * the CryptoInfo, so no new Pattern is allocated per call.
         */
        public static void setPattern(PatternHolder holder, int encryptedBlocks, int clearBlocks) {
            holder.pattern.set(encryptedBlocks, clearBlocks);
            holder.cryptoInfo.setPattern(holder.pattern);
        }
    }
}
