/*
 * Holds a mutable string and renders it between angle brackets: a value of "x" prints as "<x>",
 * and null prints as "<null>".
 */
package com.ixvonix.lib;

public final class AngleBracketWrapper {
    // Variant selector; this constructor always sets 1.
    public final int kind;
    public String value;

    public AngleBracketWrapper(String value) {
        this.kind = 1;
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 1:
                return "<" + this.value + '>';
            default:
                return super.toString();
        }
    }
}
