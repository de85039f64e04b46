/*
 * Maps a descriptor to a label: its default-printer rendering, then " | ", then the formatted form
 * of its resolved signature. One shared instance serves every call.
 */
package com.ixvonix.lib;

public final class DescriptorLabeler extends Lambda implements Function1 {
    public static final DescriptorLabeler instance = new DescriptorLabeler();

    public DescriptorLabeler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Descriptor descriptor = (Descriptor) obj;
        Intrinsics.f(descriptor, "descriptor");
        String rendered = DescriptorPrinter.defaultPrinter.render(descriptor);
        return rendered + " | " + SignatureResolver.resolve(descriptor).format();
    }
}
