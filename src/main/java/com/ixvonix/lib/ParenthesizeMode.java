package com.ixvonix.lib;

/**
 * Builds three modes from two flags: NO_ARGUMENTS sets neither, UNLESS_EMPTY sets only
 * parenthesized, and ALWAYS_PARENTHESIZED sets both.
 */
public enum ParenthesizeMode {
    NO_ARGUMENTS(false),
    UNLESS_EMPTY(true),
    ALWAYS_PARENTHESIZED(true, true);

    public final boolean alwaysWrap;
    public final boolean parenthesized;

    ParenthesizeMode(boolean z) {
        this(z, false);
    }

    ParenthesizeMode(boolean z, boolean z2) {
        this.parenthesized = z;
        this.alwaysWrap = z2;
    }
}
