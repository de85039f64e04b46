package com.ixvonix.lib;

import java.io.Serializable;

import kotlin.coroutines.Continuation;

/**
 * Turns a Continuation into a Serializable value.
 */
public interface SerializableConverter {
    Serializable convert(Continuation continuation);
}
