/*
 * Predicate that passes any non-null object, for filtering out nulls.
 */
package com.ixvonix.lib;

import java.util.function.Predicate;

public final class NonNullPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return obj != null;
    }
}
