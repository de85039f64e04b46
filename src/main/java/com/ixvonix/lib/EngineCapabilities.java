/*
 * Defines the attribute key under which a map of engine capabilities is stored.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class EngineCapabilities {
    public static final AttributeKey<Map<EngineCapability<?>, Object>> ENGINE_CAPABILITIES = new AttributeKey<>("EngineCapabilities");

    static {
        KotlinHelpers.setOf(DefaultEngineCapability.INSTANCE);
    }
}
