/*
 * Gives reflected members their raw modifier bits, and VisibilityHelper turns those bits into a
 * Visibility value.
 */
package com.ixvonix.lib;

import java.lang.reflect.Modifier;

public interface ModifiedMember extends ReflectedElement {
    int getModifiers();

    public static final class VisibilityHelper {
        /**
         * Checks run public, then private, then package when protected is absent. Protected
         * members split on static, so PROTECTED|STATIC gives the protected-static visibility and
         * PROTECTED alone gives the plain protected one.
         */
        public static Visibility visibilityOf(ModifiedMember modifiedMember) {
            Intrinsics.checkParameterIsNotNull(modifiedMember, "this");
            int modifiers = modifiedMember.getModifiers();
            if (Modifier.isPublic(modifiers)) {
                return VisibilityTypes.PUBLIC.visibility;
            }
            if (Modifier.isPrivate(modifiers)) {
                return VisibilityTypes.PRIVATE.visibility;
            }
            if (!Modifier.isProtected(modifiers)) {
                return PackageVisibilityType.visibility;
            }
            return Modifier.isStatic(modifiers) ? ProtectedStaticVisibilityType.visibility : ProtectedVisibilityType.visibility;
        }
    }
}
