/*
 * A generic marker interface with key and value type parameters and no members.
 */
package com.ixvonix.lib;

public interface KeyValueMap<K, V> {
}
