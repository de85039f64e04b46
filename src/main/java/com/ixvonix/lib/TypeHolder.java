/*
 * Gives a value's type both as a TypeValue and as a KotlinTypeRef.
 */
package com.ixvonix.lib;

public interface TypeHolder {
    TypeValue getType();

    KotlinTypeRef getKotlinType();
}
