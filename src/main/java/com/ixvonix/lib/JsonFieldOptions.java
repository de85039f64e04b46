/*
 * Shares one prebuilt option set of three JSON field names for reader lookups.
 */
package com.ixvonix.lib;

public final class JsonFieldOptions {
    public static JsonFieldReader.Options FIELD_NAMES = JsonFieldReader.Options.of("nm", "hd", "it");
}
