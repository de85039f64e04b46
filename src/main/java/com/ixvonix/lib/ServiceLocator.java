/*
 * Declares Class-keyed lookups: get and getSet return values directly, and the other three return
 * oh3 or qk0 wrappers.
 */
package com.ixvonix.lib;

import java.util.Set;

public interface ServiceLocator {
    <T> T get(Class<T> cls);

    <T> Set<T> getSet(Class<T> cls);

    <T> oh3<Set<T>> getSetProvider(Class<T> cls);

    <T> qk0<T> getLazy(Class<T> cls);

    <T> oh3<T> getProvider(Class<T> cls);
}
