/*
 * Gives each thread its own Random, created lazily on first get.
 */
package com.ixvonix.lib;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new Random();
    }
}
