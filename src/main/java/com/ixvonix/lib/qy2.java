/*
 * A source that receives an ny2 emitter to push T values into, and may throw any Exception.
 */
package com.ixvonix.lib;

public interface qy2<T> {
    void subscribe(ny2<T> emitter) throws Exception;
}
