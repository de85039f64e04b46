/*
 * Reflection-backed property object: its value comes from a Getter held by getter, a
 * LazyUtils.cached wrapper around GetterInitializer, and get() and invoke() both hand off to that
 * Getter's call(). getGetter and getGetterBase return the Getter obtained from the same wrapper.
 * getDelegate separately reads the property's backing Java field on its bound receiver, produced
 * lazily by DelegateInitializer and kept in delegate.
 */
package com.ixvonix.lib;

import java.lang.reflect.Field;

public class PropertyImpl<V> extends ReflectPropertyBase<V> implements ValueProvider2<V> {
    public final LazyValue<Object> delegate;
    public final LazyUtils.Cached<Getter<V>> getter;

    @Override
    public final V get() {
        Object invoke = this.getter.invoke();
        Intrinsics.checkNotNullExpressionValue(invoke, "_getter()");
        return (V) ((Getter) invoke).call();
    }

    @Override
    public final Object getDelegate() {
        return this.delegate.getValue();
    }

    @Override
    public final ValueGetter getGetter() {
        Object invoke = this.getter.invoke();
        Intrinsics.checkNotNullExpressionValue(invoke, "_getter()");
        return (Getter) invoke;
    }

    @Override
    public final ReflectPropertyGetterBase getGetterBase() {
        Object invoke = this.getter.invoke();
        Intrinsics.checkNotNullExpressionValue(invoke, "_getter()");
        return (Getter) invoke;
    }

    @Override
    public final V invoke() {
        return get();
    }

    public static final class DelegateInitializer extends KotlinLambda<Object> implements Function0<Object> {
        public final PropertyImpl property;

        public DelegateInitializer(PropertyImpl m) {
            super(0);
            this.property = m;
        }

        @Override
        public final Object invoke() {
            try {
                ReflectPropertyBase base = this.property;
                Field field = base.javaField();
                ReflectPropertyBase base2 = this.property;
                Object receiver = ReflectUtils.boundReceiverFor(base2.rawBoundReceiver, base2.descriptor());
                try {
                    // Reading goes ahead when there is a bound receiver or the descriptor has an
                    // extension receiver; an unbound non-extension property has nothing to read
                    // from, so it fails.
                    if (receiver != ReflectPropertyBase.NO_RECEIVER || base.descriptor().extensionReceiver() != null) {
                        // A property with no backing Java field yields null instead of failing.
                        return field != null ? field.get(receiver) : null;
                    }
                    throw new RuntimeException("'" + base + "' is not an extension property and thus getExtensionDelegate() is not going to work, use getDelegate() instead");
                } catch (IllegalAccessException e) {
                    // Access errors are wrapped in ReflectionError; that error and the
                    // RuntimeException above both reach the outer catch.
                    throw new ReflectionError((Throwable) e);
                }
            } catch (Throwable th) {
                // rethrow throws th as it is, checked or not; its RuntimeException return type
                // only lets this line be written as a throw, so the compiler sees the method end
                // here.
                throw rethrow(th);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class Getter<R> extends ReflectPropertyGetterBase<R> implements ValueGetter<R> {
        public final PropertyImpl<R> property;

        public Getter(PropertyImpl<? extends R> p) {
            super();
            Intrinsics.checkNotNullParameter(p, "property");
            // The unchecked cast lets a property of a subtype of R be handled as one returning R.
            this.property = (PropertyImpl<R>) p;
        }

        @Override
        public final R invoke() {
            return this.property.get();
        }

        @Override
        public final ReflectPropertyBase getProperty() {
            return this.property;
        }
    }

    public static final class GetterInitializer extends KotlinLambda implements Function0 {
        public final PropertyImpl property;

        public GetterInitializer(PropertyImpl p) {
            super(0);
            this.property = p;
        }

        @Override
        public final Object invoke() {
            return new Getter(this.property);
        }
    }

    public PropertyImpl(PropertyContainer container, String name, String signature, Object boundReceiver) {
        super(container, name, signature, boundReceiver);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(signature, "signature");
        this.getter = LazyUtils.cached(new GetterInitializer(this));
        this.delegate = KotlinStdlib.lazy(LazyThreadSafetyMode.PUBLICATION, new DelegateInitializer(this));
    }

    /**
     * Sets up the same two lazies as the other constructor, with the base class built from a
     * descriptor instead of a name, signature and receiver.
     */
    public PropertyImpl(PropertyContainer container, PropertyDescriptorInfo descriptor) {
        super(container, descriptor);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        this.getter = LazyUtils.cached(new GetterInitializer(this));
        this.delegate = KotlinStdlib.lazy(LazyThreadSafetyMode.PUBLICATION, new DelegateInitializer(this));
    }
}
