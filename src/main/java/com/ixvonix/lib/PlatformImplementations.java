package com.ixvonix.lib;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The platform's random source for RandomBase: the JDK's ThreadLocalRandom.
 */
public final class PlatformImplementations {
    public static final PlatformImplementations INSTANCE = new PlatformImplementations();

    public RandomBase defaultRandom() {
        return new RandomBase() {
            @Override
            public int nextBits(int bitCount) {
                // the top bitCount bits of a random int; 0 bits give 0
                return (ThreadLocalRandom.current().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
            }

            @Override
            public int nextInt() {
                return ThreadLocalRandom.current().nextInt();
            }

            @Override
            public int nextInt(int until) {
                return ThreadLocalRandom.current().nextInt(until);
            }
        };
    }
}
