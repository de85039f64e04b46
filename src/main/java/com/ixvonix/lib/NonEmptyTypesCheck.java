/*
 * Builds, only when invoked, the message text for a type collection that must not be empty,
 * listing the held set through ListUtils.joinToString.
 */
package com.ixvonix.lib;

import java.util.LinkedHashSet;
import java.util.Set;

public final class NonEmptyTypesCheck extends Lambda implements Function0 {
    public final Set<TypeEntry> $types;

    public NonEmptyTypesCheck(LinkedHashSet set) {
        super(0);
        this.$types = set;
    }

    @Override
    public final Object invoke() {
        return Intrinsics.k(ListUtils.joinToString(this.$types, null, null, null, null, 63), "This collections cannot be empty! input types: ");
    }
}
