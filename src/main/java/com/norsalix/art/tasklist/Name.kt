/*
 * Stores one display name per language code and picks the one for a requested language. Each
 * property maps to the JSON key of the same name. localize compares the key against the language
 * of a Locale built for each supported code, so callers should pass a Locale's language value
 * rather than a free-form tag.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.util.Locale

@JsonObject
data class Name(
        @field:uz3("ar")
        @JsonField(name = ["ar"])
        var ar: String? = null,
        @field:uz3("de")
        @JsonField(name = ["de"])
        var de: String? = null,
        @field:uz3("es")
        @JsonField(name = ["es"])
        var es: String? = null,
        @field:uz3("fr")
        @JsonField(name = ["fr"])
        var fr: String? = null,
        @field:uz3("hi")
        @JsonField(name = ["hi"])
        var hi: String? = null,
        @field:uz3("it")
        @JsonField(name = ["it"])
        var it: String? = null,
        @field:uz3("pt")
        @JsonField(name = ["pt"])
        var pt: String? = null,
        @field:uz3("ru")
        @JsonField(name = ["ru"])
        var ru: String? = null,
        @field:uz3("th")
        @JsonField(name = ["th"])
        var th: String? = null,
        @field:uz3("cn")
        @JsonField(name = ["cn"])
        var cn: String? = null,
        @field:uz3("en")
        @JsonField(name = ["en"])
        var en: String? = null,
        @field:uz3("zh")
        @JsonField(name = ["zh"])
        var zh: String? = null,
        @field:uz3("vi")
        @JsonField(name = ["vi"])
        var vi: String? = null,
        @field:uz3("id")
        @JsonField(name = ["id"])
        var id: String? = null,
        @field:uz3("ja")
        @JsonField(name = ["ja"])
        var ja: String? = null,
        @field:uz3("ko")
        @JsonField(name = ["ko"])
        var ko: String? = null
) {
    // Falls back to the English name, then to an empty string
    fun localize(localeKey: String) = when (localeKey) {
        // Example: localize("fr") with fr null and en "Cat" returns "Cat"; a key such as "sv" that
        // matches no branch goes straight to en.
        Locale("ar").language -> ar
        Locale("de").language -> de
        Locale("es").language -> es
        Locale("fr").language -> fr
        Locale("hi").language -> hi
        Locale("it").language -> it
        Locale("pt").language -> pt
        Locale("ru").language -> ru
        Locale("th").language -> th
        // Locale("zh", "cn").language is just "zh", so a "zh" key lands here and prefers cn, then
        // zh, then the English fallback.
        Locale("zh", "cn").language -> cn ?: zh
        Locale("zh").language -> zh
        Locale("vi").language -> vi
        Locale("id").language -> id
        Locale("ja").language -> ja
        Locale("ko").language -> ko
        else -> en
    } ?: en ?: ""
}
