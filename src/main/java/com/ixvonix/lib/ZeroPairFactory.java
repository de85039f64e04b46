/*
 * A shared no-argument function whose invoke builds a new RewardItem2(0, 0) on each call; AdPrefs
 * wraps it in zeroPair$delegate.
 */
package com.ixvonix.lib;

public final class ZeroPairFactory extends KotlinLambda implements Function0 {
    public static final ZeroPairFactory INSTANCE = new ZeroPairFactory();

    public ZeroPairFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RewardItem2(0, 0);
    }
}
