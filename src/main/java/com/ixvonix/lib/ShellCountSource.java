/*
 * A singleton no-argument function that returns the shell-count LiveData of the shared, lazily
 * created ShellCounter.
 */
package com.ixvonix.lib;

public final class ShellCountSource extends KotlinLambda implements Function0 {
    public static final ShellCountSource INSTANCE = new ShellCountSource();

    public ShellCountSource() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return ((ShellCounter) LazyHolder2.instance.getValue()).shellCount;
    }
}
