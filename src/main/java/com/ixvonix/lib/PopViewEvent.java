/*
 * Mutable event value with one flag, hasShown, which alone defines its equality, hash and text
 * form.
 */
package com.ixvonix.lib;

public final class PopViewEvent {
    public boolean hasShown = false;

    @Override
    public final String toString() {
        return "PopViewEvent(hasShown=" + hasShown + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PopViewEvent)) {
            return false;
        }

        PopViewEvent event = (PopViewEvent) other;

        return (hasShown == event.hasShown);
    }

    @Override
    public final int hashCode() {
        // true hashes to 1 and false to 0, which matches equals; changing hasShown while the
        // object sits in a hash set changes its hash.
        return (hasShown ? 1 : 0);
    }
}
