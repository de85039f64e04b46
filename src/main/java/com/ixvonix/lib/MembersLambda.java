/*
 * Shared predicate that is true when a callable's computed JVM signature is in BUILTIN_SIGNATURES;
 * BuiltinMethodsKt passes it to firstOverridden.
 */
package com.ixvonix.lib;

public final class MembersLambda extends Lambda implements Function1 {
    public static final MembersLambda INSTANCE = new MembersLambda();

    public MembersLambda() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        CallableDecl it = (CallableDecl) o;
        Intrinsics.checkNotNullParameter(it, "it");
        int zeroIndex = BuiltinMethodsKt.ZERO_INDEX;
        return ListUtils.contains(SpecialBuiltinMembers.BUILTIN_SIGNATURES, ContextRef.computeJvmSignature(it));
    }
}
