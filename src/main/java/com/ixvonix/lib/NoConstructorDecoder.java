/*
 * A decoder whose object creation always fails, for input where no constructor descriptor is
 * expected.
 */
package com.ixvonix.lib;

public final class NoConstructorDecoder extends AbstractDecoder {
    public NoConstructorDecoder(PropertyContainer propertyHolders) {
        super(propertyHolders);
    }

    @Override // com.ixvonix.lib.AbstractDecoder
    public final Object createUninitialized(ConstructorDescription descriptor, Object map) {
        Unit data = (Unit) map;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(data, "data");
        throw new IllegalStateException("No constructors should appear here: " + descriptor);
    }
}
