package com.ixvonix.lib;

/**
 * Zero-argument supplier; each call reads the data of the lazily created registry holder.
 */
public final class RegistryProvider extends Lambda implements Function0 {
    public static final RegistryProvider instance = new RegistryProvider();

    public RegistryProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return ((DataHolder) AppRegistry.holderLazy.getValue()).data;
    }
}
