/*
 * Abstract base that passes its string unchanged to BaseEntry's constructor.
 */
package com.ixvonix.lib;

public abstract class NamedBase extends BaseEntry {
    public NamedBase(String s) {
        super(s);
    }
}
