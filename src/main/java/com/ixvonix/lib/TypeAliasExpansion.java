/*
 * Models one step of a type alias expansion as a node in a parent chain. Each node holds the alias
 * descriptor, its argument list and a map from each alias type parameter key to its argument.
 * Factory.create builds that map by pairing the descriptor's type constructor parameters with the
 * arguments in order. matchesDescriptor compares this node and then each ancestor in turn.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TypeAliasExpansion {
    /**
     * Null for the outermost expansion, which is where matchesDescriptor stops climbing.
     */
    public final TypeAliasExpansion parent;
    public final Descriptor descriptor;
    public final List<TypeArgument> arguments;
    public final Map<TypeParameterKey, TypeArgument> substitution;

    public TypeAliasExpansion(TypeAliasExpansion typeAliasExpansion, Descriptor descriptor2, List list, Map map) {
        this.parent = typeAliasExpansion;
        this.descriptor = descriptor2;
        this.arguments = list;
        this.substitution = map;
    }

    /** Returns whether this expansion or one of its parents expands {@code descriptor2}. */
    public final boolean matchesDescriptor(Descriptor descriptor2) {
        Intrinsics.checkParameterIsNotNull(descriptor2, "descriptor");
        if (Intrinsics.areEqual(this.descriptor, descriptor2)) {
            return true;
        }
        TypeAliasExpansion typeAliasExpansion = this.parent;
        if (typeAliasExpansion == null) {
            return false;
        }
        // Recursion depth equals the chain length. For a chain A, B, C started at C, a descriptor
        // equal to A is found after three comparisons, and one not in the chain returns false
        // after the same three.
        return typeAliasExpansion.matchesDescriptor(descriptor2);
    }

    public static final class Factory {
        public static TypeAliasExpansion create(TypeAliasExpansion parent, Descriptor typeAliasDescriptor, List arguments) {
            Intrinsics.checkParameterIsNotNull(typeAliasDescriptor, "typeAliasDescriptor");
            Intrinsics.checkParameterIsNotNull(arguments, "arguments");
            Iterable parameters = typeAliasDescriptor.typeConstructor().getParameters();
            Intrinsics.checkExpressionValueIsNotNull(parameters, "typeAliasDescriptor.typeConstructor.parameters");
            ArrayList arrayList = new ArrayList(IterableUtils.collectionSizeOrDefault(parameters, 10));
            for (TypeParameterKey key : (Iterable<TypeParameterKey>) parameters) {
                // Each parameter contributes its key() result, so the map keys follow parameter
                // order and are paired position by position with the arguments.
                arrayList.add(key.key());
            }
            Map map = MapUtils.toMap(ListUtils.zip(arrayList, arguments));
            return new TypeAliasExpansion(parent, typeAliasDescriptor, arguments, map);
        }
    }
}
