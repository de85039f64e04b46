/*
 * Accepts map entries whose key is not null; arguments that are not Map.Entry fail the cast.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class NonNullKeyPredicate implements ObjectPredicate {
    @Override
    public final boolean apply(Object obj) {
        return ((Map.Entry) obj).getKey() != null;
    }
}
