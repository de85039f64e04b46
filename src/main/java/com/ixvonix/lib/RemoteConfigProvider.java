/*
 * Singleton no-argument function that reads the current progress from LoginManager's progress lazy
 * each time it is invoked; AppViewModel2 uses it to initialize remoteConfig.
 */
package com.ixvonix.lib;

public final class RemoteConfigProvider extends KotlinLambda implements kotlin.jvm.functions.Function0 {
    public static final RemoteConfigProvider instance = new RemoteConfigProvider();

    public RemoteConfigProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return LoginManager.INSTANCE.getProgressLazy().getValue().getProgress();
    }
}
