/*
 * Static wrappers over kotlin.jvm.internal.Intrinsics, several names per check, each passing its
 * arguments through unchanged so that a failure throws the Kotlin runtime's own exception. The
 * names fall into groups by the runtime call they make: four for a null parameter, four for a null
 * expression value, four for an unset property, three for equality, two each for the one- and
 * two-argument checkNotNull, and k for string joining.
 */
package com.ixvonix.lib;

/**
 * Null and equality checks of the Kotlin runtime under the names the decompiled Java calls, each
 * forwarding to kotlin.jvm.internal.Intrinsics (f, e, n, a, c, g and k are its shortened names).
 * The decompiled files also call this class NullChecks and KotlinChecks.
 */
public final class Intrinsics {

    /**
     * The private constructor means no instance is made; the class holds static calls only.
     */
    private Intrinsics() {
    }

    /**
     * Throws when value is null, naming the parameter in the message; the next three methods make
     * the same call.
     */
    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void f(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Checks a value that came back from a platform call, throwing with the expression text in the
     * message when it is null; the next three methods make the same call.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Always throws, naming the lateinit property that was read before it was set, so code after a
     * call here never runs.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void n(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Null-aware equality: two nulls are equal, a single null is not, and otherwise the result is
     * first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /**
     * Throws when value is null, with no message of its own; c makes the same call.
     */
    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void c(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /**
     * Like the one-argument form, but the given message becomes the failure text.
     */
    public static void checkNotNull(Object value, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value, message);
    }

    public static void g(Object value, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value, message);
    }

    /**
     * Joins the two values as a string, with a null first value written as "null": k(null, 3)
     * gives "null3", and k("a", null) gives "anull".
     */
    public static String k(String first, Object second) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(first, second);
    }
}
