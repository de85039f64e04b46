/*
 * Stateless one-argument function, shared through INSTANCE. It renders a descriptor with the
 * default printer, then appends " | " and the descriptor's signature text.
 */
package com.ixvonix.lib;

public final class DescriptorToString extends KotlinLambda implements Function1 {
    public static final DescriptorToString INSTANCE = new DescriptorToString();

    @Override
    public final Object invoke(Object obj) {
        DescriptorElement it = (DescriptorElement) obj;
        Intrinsics.checkNotNullParameter(it, "descriptor");
        String rendered = DescriptorPrinter.DEFAULT.render(it);
        return rendered + " | " + SignatureBuilder.signatureOf(it).asString();
    }

    public DescriptorToString() {
        // Arity one, matching invoke's single argument.
        super(1);
    }
}
