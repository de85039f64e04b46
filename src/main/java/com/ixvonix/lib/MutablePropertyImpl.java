/*
 * Extends a reflective field property with a setter object that is built lazily, on first request,
 * through setterLazy. The setter's invoke receives a dispatch receiver, an extension receiver and
 * a value. It fetches the property's lazily built setter, calls it with those three arguments and
 * returns Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class MutablePropertyImpl<D, E, V> extends ReflectiveFieldProperty<D, E, V> {
    /**
     * Built by SetterInitializer the first time it is invoked, so constructing the property does
     * not create a setter.
     */
    public final LazyUtils.Lazy<MutablePropertyImpl.SetterImpl<D, E, V>> setterLazy;

    public static final class SetterImpl<D, E, V> extends PropertyBase.Setter<V> implements Function3 {
        public final MutablePropertyImpl<D, E, V> property;

        @Override
        public final Object invoke(Object dispatchReceiver, Object extensionReceiver, Object value) {
            // Goes through the owning property's lazy value rather than this object, so every call
            // reaches the setter that the lazy holds.
            Object setter = property.setterLazy.invoke();
            Intrinsics.checkNotNullExpressionValue(setter, "_setter()");
            ((MutablePropertyImpl.SetterImpl) setter).call(dispatchReceiver, extensionReceiver, value);
            return Unit.INSTANCE;
        }

        @Override
        public final PropertyBase getProperty() {
            return property;
        }

        public SetterImpl(MutablePropertyImpl<D, E, V> property) {
            super();
            Intrinsics.checkNotNullParameter(property, "property");
            this.property = property;
        }
    }

    public MutablePropertyImpl(DeclarationContainer container, PropertyDescriptor descriptor) {
        super(container, descriptor);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Declared as a local class so that it captures this property for the setter it builds.
        final class SetterInitializer extends LambdaBase implements Function0 {
            @Override
            public final Object invoke() {
                return new MutablePropertyImpl.SetterImpl<>(MutablePropertyImpl.this);
            }

            public SetterInitializer() {
                super(0);
            }
        }
        this.setterLazy = LazyUtils.lazy(new SetterInitializer());
    }
}
