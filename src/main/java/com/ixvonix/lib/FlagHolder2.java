/*
 * Serializable mutable boolean, false by default, whose string form is "true" or "false".
 */
package com.ixvonix.lib;

import java.io.Serializable;

public final class FlagHolder2 implements Serializable {
    public boolean flag = false;

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.flag);
    }
}
