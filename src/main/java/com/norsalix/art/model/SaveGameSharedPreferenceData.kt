package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cloud save of the app's stored preferences (type_shared_preference), by value type and
 * keyed by preference name.
 * Every property has a default so the mapper can create an empty instance and fill it field by
 * field.
 */
@JsonObject
data class SaveGameSharedPreferenceData(
        @field:uz3("string_values")
        @JsonField(name = ["string_values"])
        var stringValues: Map<String, String> = emptyMap(),
        @field:uz3("string_set_values")
        @JsonField(name = ["string_set_values"])
        var stringSetValues: Map<String, List<String>> = emptyMap(),
        @field:uz3("int_values")
        @JsonField(name = ["int_values"])
        var intValues: Map<String, Int> = emptyMap(),
        @field:uz3("long_values")
        @JsonField(name = ["long_values"])
        var longValues: Map<String, Long> = emptyMap(),
        @field:uz3("boolean_values")
        @JsonField(name = ["boolean_values"])
        var booleanValues: Map<String, Boolean> = emptyMap()
) : SaveGameBaseData()
