package com.ixvonix.lib;

public final class CoroutineHolder {

    /**
     * A single shared IO dispatcher, created once when this class loads.
     */
    public static final IoDispatcher ioDispatcher = new IoDispatcher(0);
}
