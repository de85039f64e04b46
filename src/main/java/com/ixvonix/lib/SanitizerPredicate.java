/*
 * String predicate whose test is IntentSanitizer.Builder.e; it combines with other predicates
 * through PredicateDefaults for and, or and negate.
 */
package com.ixvonix.lib;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizerPredicate implements Predicate {
    @Override
    public final Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public final Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a String throws ClassCastException.
        return IntentSanitizer.Builder.e((String) obj);
    }
}
