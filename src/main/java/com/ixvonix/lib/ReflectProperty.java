/*
 * Provides a read-only property that reads its value from a receiver through a getter object
 * created on first use and reused afterwards. get, invoke, getGetter and createGetter all go
 * through that one cached PropertyGetter. The getter's own invoke calls back into get, and get
 * reads the value through the getter's call. The backing Java field is resolved separately and
 * lazily by computeJavaField, and the two constructors build the property either from a name,
 * signature and receiver or from a descriptor.
 */
package com.ixvonix.lib;

import java.lang.reflect.Field;

public class ReflectProperty<T, V> extends PropertyBase<V> implements PropertyAccessor<T, V> {
    /**
     * Created by GetterInitializer on the first invoke; later calls return the same getter
     * instance.
     */
    public final LazyUtils.Lazy<ReflectProperty.PropertyGetter<T, V>> getterCache = LazyUtils.lazy(new GetterInitializer(this));
    /**
     * Resolved on first access through JavaFieldInitializer, using PUBLICATION mode.
     */
    public final LazyValue<Field> javaFieldLazy = LazyFactory.lazy(LazyThreadSafetyMode.PUBLICATION, new JavaFieldInitializer(this));

    public ReflectProperty(PropertyContainer container, String name, String signature, Object receiver) {
        super(container, name, signature, receiver);
    }

    public ReflectProperty(PropertyContainer container, PropertyDescriptor descriptor) {
        super(container, descriptor);
    }

    @Override
    public final V get(T receiver) {
        Object getter = this.getterCache.invoke();
        return (V) ((ReflectProperty.PropertyGetter) getter).call(receiver);
    }

    @Override
    public final PropertyAccessor.Accessor getGetter() {
        Object getter = this.getterCache.invoke();
        return (PropertyAccessor.Accessor) getter;
    }

    @Override
    public final V invoke(T receiver) {
        return get(receiver);
    }

    @Override
    public final PropertyBase.PropertyGetterBase createGetter() {
        Object getter = getterCache.invoke();
        return (PropertyBase.PropertyGetterBase) getter;
    }

    /**
     * The getter object handed out for the property. Its invoke delegates back to the property's
     * get, so both paths give the same value.
     */
    public static final class PropertyGetter<T, V> extends PropertyBase.PropertyGetterBase<V> implements PropertyAccessor.Accessor<T, V> {
        public final ReflectProperty<T, V> property;

        @Override
        public final V invoke(T receiver) {
            return this.property.get(receiver);
        }

        @Override
        public final PropertyBase getProperty() {
            return this.property;
        }

        public PropertyGetter(ReflectProperty<T, ? extends V> property) {
            super();
            this.property = (ReflectProperty<T, V>) property;
        }
    }

    public static final class GetterInitializer extends LambdaBase implements Function0 {
        public final ReflectProperty property;

        @Override
        public final Object invoke() {
            return new ReflectProperty.PropertyGetter<>(property);
        }

        public GetterInitializer(ReflectProperty property) {
            super(0);
            this.property = property;
        }
    }

    public static final class JavaFieldInitializer extends LambdaBase implements Function0 {
        public final ReflectProperty property;

        @Override
        public final Object invoke() {
            return property.computeJavaField();
        }

        public JavaFieldInitializer(ReflectProperty property) {
            super(0);
            this.property = property;
        }
    }
}
