/*
 * Supplies a Random for each calling thread: getImpl returns the value held by a
 * RandomThreadLocal, which makes a new Random on a thread's first access.
 */
package com.ixvonix.lib;

import java.util.Random;

public final class RandomProvider extends PlatformRandomBase {
    public final RandomThreadLocal randomStorage = new RandomThreadLocal();

    @Override
    public final Random getImpl() {
        final Object storedRandom = randomStorage.get();
        Intrinsics.checkNotNullExpressionValue(storedRandom, "implStorage.get()");
        return (Random) storedRandom;
    }
}
