/*
 * Zero-argument function that returns a new ShellCounter each time it is invoked.
 */
package com.ixvonix.lib;

public final class Initializer extends KotlinLambda implements Function0 {
    public static final Initializer INSTANCE = new Initializer();

    public Initializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ShellCounter();
    }
}
