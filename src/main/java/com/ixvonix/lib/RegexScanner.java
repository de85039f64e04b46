/*
 * Holds a regex Matcher for match lookups; the constructor requires non-null input and leaves
 * values unset.
 */
package com.ixvonix.lib;

import java.util.regex.Matcher;

public final class RegexScanner {

    public final Matcher matcher;

    public MatchValues values;

    public RegexScanner(Matcher matcher, String input) {
        Intrinsics.f(input, "input");
        this.matcher = matcher;
        new MatchGroups(this);
    }
}
