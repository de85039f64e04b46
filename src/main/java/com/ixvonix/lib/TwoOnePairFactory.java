/*
 * A shared no-argument function whose invoke builds a new RewardItem2(2, 1) on each call; AdPrefs
 * wraps it lazily.
 */
package com.ixvonix.lib;

public final class TwoOnePairFactory extends KotlinLambda implements Function0 {
    public static final TwoOnePairFactory INSTANCE = new TwoOnePairFactory();

    public TwoOnePairFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RewardItem2(2, 1);
    }
}
