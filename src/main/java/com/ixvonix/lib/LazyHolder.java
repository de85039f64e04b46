/*
 * Keeps one AchievementManager created on first use: lazyInstance wraps the LazyInitializer
 * singleton, whose invoke builds a new manager each time it is called.
 */
package com.ixvonix.lib;

public final class LazyHolder {
    public static final SyncLazy lazyInstance = KotlinStdlib.lazy(LazyInitializer.INSTANCE);

    public static final class LazyInitializer extends KotlinLambda implements Function0 {
        public static final LazyInitializer INSTANCE = new LazyInitializer();

        public LazyInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new AchievementManager();
        }
    }
}
