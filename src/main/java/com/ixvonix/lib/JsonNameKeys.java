/*
 * Shared Lottie JsonReader options that match three field names by their position.
 */
package com.ixvonix.lib;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class JsonNameKeys {
   public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "mm", "hd");
}
