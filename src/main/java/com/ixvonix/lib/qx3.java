/*
 * An immutable pair of longs a and b, each checked with jd.h for being non-negative when built,
 * compared by value; c holds the instance built from (0, 0).
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class qx3 {

    public static final qx3 c;

    public final long a;

    public final long b;

    static {
        qx3 zero = new qx3(0, 0);
        new qx3(Long.MAX_VALUE, Long.MAX_VALUE);
        new qx3(Long.MAX_VALUE, 0);
        new qx3(0, Long.MAX_VALUE);
        c = zero;
    }

    public qx3(long j, long j2) {
        jd.h(j >= 0);
        jd.h(j2 >= 0);
        this.a = j;
        this.b = j2;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || qx3.class != obj.getClass()) {
            return false;
        }
        qx3 other = (qx3) obj;
        return this.a == other.a && this.b == other.b;
    }

    @Override
    public final int hashCode() {
        // Each long is cut to its low 32 bits before mixing; for a = 1 and b = 2 the hash is 33.
        return (((int) this.a) * 31) + ((int) this.b);
    }
}
