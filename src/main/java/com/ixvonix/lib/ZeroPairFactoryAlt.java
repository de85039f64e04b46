/*
 * Builds the same new RewardItem2(0, 0) as ZeroPairFactory on each call; AdPrefs wraps it in
 * zeroPairAlt$delegate.
 */
package com.ixvonix.lib;

public final class ZeroPairFactoryAlt extends KotlinLambda implements Function0 {
    public static final ZeroPairFactoryAlt INSTANCE = new ZeroPairFactoryAlt();

    public ZeroPairFactoryAlt() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RewardItem2(0, 0);
    }
}
