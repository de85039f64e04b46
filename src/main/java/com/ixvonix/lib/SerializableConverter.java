package com.ixvonix.lib;

import java.io.Serializable;

/**
 * Turns a Continuation2 into a Serializable value.
 */
public interface SerializableConverter {
    Serializable convert(Continuation2 continuation2);
}
