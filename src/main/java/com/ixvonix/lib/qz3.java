/*
 * An IllegalArgumentException subtype built from a message, optionally with a jl2 cause.
 */
package com.ixvonix.lib;

public class qz3 extends IllegalArgumentException {
    public qz3(String s) {
        super(s);
    }

    public qz3(String s, jl2 cause) {
        super(s, cause);
    }
}
