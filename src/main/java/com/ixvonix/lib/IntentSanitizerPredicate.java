/*
 * A single Predicate class whose type field picks the test it applies. Type 0 checks a String and
 * type 1 a ComponentName through IntentSanitizer.Builder; any other value defers to
 * PredicateHelper.matches. The and, or and negate combinators hand this instance to
 * PredicateHelper whatever the type.
 */
package com.ixvonix.lib;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    /**
     * Fixed at construction. It also decides the cast in test, so a type 0 predicate given a
     * non-String throws ClassCastException.
     */
    public final int type;

    public IntentSanitizerPredicate(int type) {
        this.type = type;
    }

    /**
     * Every branch builds the same PredicateHelper combination, so the type affects only test.
     */
    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.type) {
            case 0:
                return PredicateHelper.and(this, predicate);
            case 1:
                return PredicateHelper.and(this, predicate);
            default:
                return PredicateHelper.and(this, predicate);
        }
    }

    /**
     * As with and, every branch gives the same PredicateHelper negation.
     */
    @Override
    public final Predicate negate() {
        switch (this.type) {
            case 0:
                return PredicateHelper.negate(this);
            case 1:
                return PredicateHelper.negate(this);
            default:
                return PredicateHelper.negate(this);
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (this.type) {
            case 0:
                return PredicateHelper.or(this, predicate);
            case 1:
                return PredicateHelper.or(this, predicate);
            default:
                return PredicateHelper.or(this, predicate);
        }
    }

    @Override
    public final boolean test(Object value) {
        switch (this.type) {
            case 0:
                return IntentSanitizer.Builder.j((String) value);
            case 1:
                return IntentSanitizer.Builder.d((ComponentName) value);
            default:
                return PredicateHelper.matches(value);
        }
    }
}
