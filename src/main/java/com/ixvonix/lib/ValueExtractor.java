/*
 * Stateless shared function of one argument; it checks the receiver with ks1.f and returns its a
 * field.
 */
package com.ixvonix.lib;

public final class ValueExtractor extends LambdaBase implements Callback2 {
    public static final ValueExtractor INSTANCE = new ValueExtractor();

    public ValueExtractor() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        mx m = (mx)obj;
        ks1.f(m, "$this$$receiver");
        return m.a;
    }
}
