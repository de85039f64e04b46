/*
 * Computes on demand the erased upper bound of a type parameter. invoke asks the resolver's
 * UpperBoundEraser with three inputs: the parameter, whether the owning Java type is raw, and a
 * copy of the stored attributes carrying the default type of the projection's declaration. Each
 * call recomputes the bound; nothing is cached here.
 */
package com.ixvonix.lib;

public final class UpperBoundTypeProvider extends KotlinLambda implements Function0<TypeModel> {
    public final JavaTypeResolver resolver;
    public final TypeParameterModel typeParameter;
    public final JavaTypeModel owner;
    public final TypeAttributes attributes;
    public final TypeParameterKey projection;

    public UpperBoundTypeProvider(JavaTypeResolver resolver, TypeParameterModel typeParameter, JavaTypeModel owner, TypeAttributes attributes, TypeParameterKey projection) {
        super(0);
        this.resolver = resolver;
        this.typeParameter = typeParameter;
        this.owner = owner;
        this.attributes = attributes;
        this.projection = projection;
    }

    @Override
    public final TypeModel invoke() {
        UpperBoundEraser typeResolver = this.resolver.upperBoundEraser;
        TypeParameterModel typeParameter = this.typeParameter;
        boolean isRaw = this.owner.isRaw();
        TypeAttributes attributes = this.attributes;
        ClassifierModel classifier = this.projection.getDeclaration();
        // A projection with no declaration passes a null default type into the copied attributes.
        SimpleTypeModel defaultType = classifier == null ? null : classifier.getDefaultType();
        TypeModel upperBound = typeResolver.eraseUpperBound(typeParameter, isRaw, TypeAttributes.copy(attributes, 0, null, defaultType, 15));
        Intrinsics.checkNotNullExpressionValue(upperBound, "typeParameterUpperBoundE\u2026efaultType)\n            )");
        return upperBound;
    }
}
