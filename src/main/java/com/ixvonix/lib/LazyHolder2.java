package com.ixvonix.lib;

public final class LazyHolder2 {
    /**
     * Builds the ShellCounter from Initializer on first access, not when the class loads.
     */
    public static final LazyHandle instance = LazyFactory.lazy(Initializer.INSTANCE);
}
