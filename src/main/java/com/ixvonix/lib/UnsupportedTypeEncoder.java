/*
 * Fallback encoder that throws MissingConfigException naming the value's canonical class name.
 */
package com.ixvonix.lib;

public final class UnsupportedTypeEncoder implements cy2 {
    @Override
    public final void encode(Object obj, Object obj2) {
        dy2 objectEncoderContext = (dy2) obj2;
        throw new MissingConfigException(GlideLoader.j("Couldn't find encoder for type ").append(obj.getClass().getCanonicalName()).toString());
    }
}
