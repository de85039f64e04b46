/*
 * Decides whether a function declaration is one of the special builtin members. The name is
 * checked against BUILTIN_NAMES first, then firstOverridden searches the overridden declarations
 * with MembersLambda, which matches JVM signatures against BUILTIN_SIGNATURES.
 */
package com.ixvonix.lib;

public final class BuiltinMethodsKt extends SpecialBuiltinMembers {
    public static final int ZERO_INDEX;

    static {
        ZERO_INDEX = 0;
    }

    public static final FunctionDecl getBuiltinFunction(FunctionDecl functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        DeclName name = functionDescriptor.getName();
        Intrinsics.checkNotNullExpressionValue(name, "functionDescriptor.name");
        // A cheap name check, so the overridden-declaration search runs only for candidate names.
        if (!isBuiltinName(name)) {
            return null;
        }
        return (FunctionDecl) DescriptorHelpers.firstOverridden(functionDescriptor, MembersLambda.INSTANCE);
    }

    public static boolean isBuiltinName(DeclName name) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        return SpecialBuiltinMembers.BUILTIN_NAMES.contains(name);
    }
}
