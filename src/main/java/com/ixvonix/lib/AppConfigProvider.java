/*
 * Singleton no-argument function that reads the current state from LoginManager's sync-state lazy
 * each time it is invoked; AppViewModel2 uses it to initialize appConfig.
 */
package com.ixvonix.lib;

public final class AppConfigProvider extends KotlinLambda implements kotlin.jvm.functions.Function0 {
    public static final AppConfigProvider instance = new AppConfigProvider();

    public AppConfigProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return LoginManager.INSTANCE.getSyncStateLazy().getValue().getState();
    }
}
