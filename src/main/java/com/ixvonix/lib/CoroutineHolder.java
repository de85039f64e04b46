package com.ixvonix.lib;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineHolder {

    /**
     * The shared IO dispatcher, read once when this class loads.
     */
    public static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
}
