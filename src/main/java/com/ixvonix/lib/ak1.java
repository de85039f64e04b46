/*
 * Declares getters for attributes, a method and a URL on a coroutine scope.
 */
package com.ixvonix.lib;

public interface ak1 extends lj1, CoroutineScope {
    ee getAttributes();

    @Override
    ra0 getCoroutineContext();

    nj1 getMethod();

    aw4 getUrl();
}
