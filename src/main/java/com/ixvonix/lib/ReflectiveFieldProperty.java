/*
 * Property reflection object read with two receivers, d and e. Reading it, either through invoke
 * or through its getter, ends in Getter.call. The Getter is built lazily on first use and then
 * reused, and the Java field is resolved through computeJavaField under PUBLICATION mode.
 */
package com.ixvonix.lib;

import java.lang.reflect.Field;

public class ReflectiveFieldProperty<D, E, V> extends ReflectPropertyBase<V> implements Function2 {

    public final LazyUtils.Lazy<Getter<D, E, V>> getter;

    public final LazyValue<Field> javaField;

    public ReflectiveFieldProperty(PropertyContainer owner,
                                   PropertyDescriptor descriptor) {
        super(owner, descriptor);
        Intrinsics.checkNotNullParameter(owner, "container");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");

        this.getter = LazyUtils.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new Getter(ReflectiveFieldProperty.this);
            }
        });
        // PUBLICATION lets several threads compute the field at the same time, but only the first
        // value stored is kept and returned to all of them.
        this.javaField = LazyFactory.lazyWithMode(LazyThreadSafetyMode.PUBLICATION, new Function0() {
            @Override
            public Object invoke() {
                return ReflectiveFieldProperty.this.computeJavaField();
            }
        });
    }

    @Override
    public final ReflectPropertyBase.ReflectPropertyGetterBase<V> getGetter() {
        Object object = getter.invoke();
        Intrinsics.checkNotNullExpressionValue(object,
                "_getter()");
        return (Getter<D, E, V>) object;
    }

    @Override
    public final Object invoke(Object d, Object e) {
        Object object = getter.invoke();
        Intrinsics.checkNotNullExpressionValue(object, "_getter()");
        // Invoking the property and invoking its Getter both end in the same call on the same
        // cached Getter.
        return ((Getter<D, E, Object>) object).call(d, e);
    }

    /**
     * Getter keeps a reference back to its property; when invoked, it fetches the cached Getter
     * through that property rather than calling itself.
     */
    public static final class Getter<D, E, V> extends ReflectPropertyBase.ReflectPropertyGetterBase<V>
            implements Function2 {

        public final ReflectiveFieldProperty<D, E, V> property;


        public Getter(ReflectiveFieldProperty<D, E, ? extends V> property) {
            super();
            Intrinsics.checkNotNullParameter(property, "property");
            this.property = (ReflectiveFieldProperty<D, E, V>) property;
        }

        @Override
        public final ReflectPropertyBase getProperty() {
            return this.property;
        }

        @Override
        public final Object invoke(Object d, Object e) {
            Object object = this.property.getter.invoke();
            Intrinsics.checkNotNullExpressionValue(object, "_getter()");
            return ((Getter) object).call(d, e);
        }
    }

}
