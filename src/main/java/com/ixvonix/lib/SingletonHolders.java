/*
 * Registers four shared objects that are created lazily. Each task's call() reads a static field
 * of its own nested holder class. Java initializes that holder class, and so constructs its
 * instance, the first time the field is read, once per class loader and under the JVM's
 * initialization lock. Three of the wrapped tasks are kept in public static fields; the fourth is
 * wrapped in the static initializer and its result is discarded.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;

// Each holder creates its instance only when its task is first called.
public final class SingletonHolders {
    public static final ev3 primary = ks3.a(new PrimaryTask());
    public static final ev3 secondary = ks3.a(new SecondaryTask());
    public static final ev3 tertiary = ks3.a(new TertiaryTask());

    static {
        // Runs during class initialization, after the three fields above, because static
        // initializers execute in textual order.
        ks3.a(new AuxiliaryTask());
    }

    public static final class PrimaryTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return PrimaryHolder.instance;
        }
    }

    public static final class SecondaryTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return SecondaryHolder.instance;
        }
    }

    public static final class TertiaryTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return TertiaryHolder.instance;
        }
    }

    public static final class AuxiliaryTask implements Callable {
        @Override
        public final Object call() throws Exception {
            return AuxiliaryHolder.instance;
        }
    }

    /**
     * Putting each instance in its own class defers its construction until that class's field is
     * first read.
     */
    public static final class PrimaryHolder {
        public static final z44 instance = new z44();
    }

    public static final class AuxiliaryHolder {
        public static final aw2 instance = new aw2();
    }


    public static final class SecondaryHolder {
        public static final y60 instance = new y60();
    }

    public static final class TertiaryHolder {
        public static final us1 instance = new us1();
    }
}
