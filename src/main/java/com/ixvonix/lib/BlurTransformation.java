/*
 * Holds the settings for a Glide blur transformation and gives it an identity. equals, hashCode,
 * toString and the disk cache key all depend only on radius and sampling, so two instances with
 * the same settings share cached results.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class BlurTransformation extends BaseBitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    public final int radius;
    public final int sampling;

    /**
     * Fixed defaults of radius 25 and sampling 1; no shown constructor takes other values.
     */
    public BlurTransformation() {
        this.radius = 25;
        this.sampling = 1;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation bt = (BlurTransformation) o;
        if (bt.radius != this.radius || bt.sampling != this.sampling) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: radius 25 and sampling 1 give 737513610 + 25000 + 10 = 737538620. Equal
        // instances always hash alike because only these two fields feed in.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public final String toString() {
        StringBuilder q = StringBuilderFactory.newBuilder("BlurTransformation(radius=");
        q.append(radius);
        q.append(", sampling=");
        return StringHelper.appendAndBuild(q, sampling, ")");
    }

    @Override // com.bumptech.glide.load.Key
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID is followed by both numbers as decimal text, so radius 25 and sampling 1 hash the
        // bytes of ID plus "251"; changing ID or either field changes the cache key.
        messageDigest.update((ID + radius + sampling).getBytes(Key.CHARSET));
    }
}
