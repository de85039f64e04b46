/*
 * Adapts a reflected Field to JavaFieldElement, exposing the Field as its member and mapping its
 * generic type to one of four type wrappers.
 */
package com.ixvonix.lib;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class JavaFieldMember
extends JavaMemberBase
implements JavaFieldElement {
    public final Field field;

    public JavaFieldMember(Field field) {
        super();
        Intrinsics.checkNotNullParameter(field, "member");
        this.field = field;
    }

    @Override
    public final boolean isEnumConstant() {
        return this.field.isEnumConstant();
    }

    @Override
    public final Member getMember() {
        return this.field;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final JavaTypeBase toKotlinType() {
        Type source = this.field.getGenericType();
        Intrinsics.checkNotNullExpressionValue(source, "member.genericType");
        // The tests run in order: a primitive Class gives JavaPrimitiveTypeImpl, a generic array
        // or array Class gives JavaArrayTypeImpl, a wildcard gives JavaWildcardTypeImpl, and
        // anything else, such as List<String> or a plain class, gives JavaClassifierTypeImpl; an
        // int[] field takes the array case.
        if (source instanceof Class && ((Class)source).isPrimitive()) {
            return new JavaPrimitiveTypeImpl((Class)source);
        }
        return !(source instanceof GenericArrayType) && (!(source instanceof Class) || !((Class)source).isArray()) ? (source instanceof WildcardType ? new JavaWildcardTypeImpl((WildcardType)source) : new JavaClassifierTypeImpl(source)) : new JavaArrayTypeImpl(source);
    }
}
