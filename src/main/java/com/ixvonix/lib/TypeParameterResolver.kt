/*
 * A Kotlin compiler type substitution that maps each listed type constructor to a star projection
 * of its type parameter and leaves every other constructor unsubstituted.
 */
package com.ixvonix.lib

import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.types.TypeConstructor
import org.jetbrains.kotlin.types.TypeConstructorSubstitution
import org.jetbrains.kotlin.types.TypeProjection
import org.jetbrains.kotlin.types.TypeUtils

/** Substitutes a star projection for each of the given type parameters. */
class TypeParameterResolver(typeParameters: ArrayList<TypeConstructor>) : TypeConstructorSubstitution() {
    val typeParameters: List<TypeConstructor> = typeParameters

    override fun get(key: TypeConstructor): TypeProjection? {
        // The cast requires every listed constructor's descriptor to be a TypeParameterDescriptor;
        // otherwise it throws ClassCastException.
        return if (typeParameters.contains(key)) TypeUtils.makeStarProjection(key.declarationDescriptor as TypeParameterDescriptor)
        else null
    }

}
