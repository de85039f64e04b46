package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument supplier of the home tab's banner list (the app's data holder keeps it).
 */
public final class RegistryProvider extends Lambda<Object> implements Function0<Object> {
    public static final RegistryProvider instance = new RegistryProvider();

    public RegistryProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return AdListenerHolder.bannerList;
    }
}
