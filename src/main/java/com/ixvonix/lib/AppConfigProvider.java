package com.ixvonix.lib;

public final class AppConfigProvider extends Lambda implements Function0 {
    public static final AppConfigProvider instance = new AppConfigProvider();

    public AppConfigProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Lazy caches this, so the holder's value is read once.
        return ((SyncStateViewModel) LoginManager.stateHolder.getValue()).value;
    }
}
