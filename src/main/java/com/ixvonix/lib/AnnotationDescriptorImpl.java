/*
 * Describes one annotation by its qualified name and its named constant arguments, and always
 * reports NO_SOURCE as its source. Its type is worked out only on the first getType call: the
 * module is asked for the package of fqName, and that package's default type is cached.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class AnnotationDescriptorImpl implements Annotation2 {
    public final Map<Name, ConstantValue<?>> allValueArguments;
    public final FqName fqName;
    public final ResourceHolder module;
    public final LazyValue type$delegate;

    public AnnotationDescriptorImpl(ResourceHolder resourceHolder, FqName fqName, Map<Name, ? extends ConstantValue<?>> map) {
        // Only fqName is checked here, so a null resourceHolder is accepted and only fails when
        // the lazy type is first built.
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.module = resourceHolder;
        this.fqName = fqName;
        // The map is kept as passed, without copying, and is viewed through the invariant value
        // type.
        this.allValueArguments = (Map<Name, ConstantValue<?>>) (Map) map;
        // PUBLICATION mode lets several threads run the initializer at once while one result is
        // kept.
        this.type$delegate = CollectionUtils.lazy(LazyThreadSafetyMode.PUBLICATION, new LazyTypeInitializer(this));
    }

    @Override
    public final FqName getFqName() {
        return this.fqName;
    }

    @Override
    public final Map<Name, ConstantValue<?>> getAllValueArguments() {
        return this.allValueArguments;
    }

    @Override
    public final SourceElement getSource() {
        return SourceElement.NO_SOURCE;
    }

    @Override
    public final AbstractKotlinType getType() {
        Object value = this.type$delegate.getValue();
        // A null lazy result throws here, not at construction.
        Intrinsics.checkNotNullExpressionValue(value, "<get-type>(...)");
        return (AbstractKotlinType) value;
    }

    final class LazyTypeInitializer extends Lambda implements Function0 {
        final AnnotationDescriptorImpl owner;

        LazyTypeInitializer(AnnotationDescriptorImpl owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final Object invoke() {
            return this.owner.module.getPackage(this.owner.fqName).getDefaultType();
        }
    }
}
