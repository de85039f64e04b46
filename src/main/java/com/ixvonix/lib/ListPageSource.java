package com.ixvonix.lib;

/**
 * Extends TypedFlow<T> and adds no members of its own.
 */
public interface ListPageSource<T> extends TypedFlow<T> {
}
