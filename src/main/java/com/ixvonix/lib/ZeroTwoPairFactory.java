/*
 * A shared no-argument function whose invoke builds a new RewardItem2(0, 2) on each call; AdPrefs
 * wraps it in zeroTwoPair$delegate.
 */
package com.ixvonix.lib;

public final class ZeroTwoPairFactory extends KotlinLambda implements Function0 {
    public static final ZeroTwoPairFactory INSTANCE = new ZeroTwoPairFactory();

    public ZeroTwoPairFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RewardItem2(0, 2);
    }
}
