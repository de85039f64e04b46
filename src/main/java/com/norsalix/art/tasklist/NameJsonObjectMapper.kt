/*
 * Reads and writes Name as a flat JSON object that maps language-code keys to string values, using
 * Jackson's streaming parser and generator. parse checks that the input starts an object. For each
 * key it then advances to the value and lets parseField copy it into the matching property, and
 * keys it does not know are ignored. serialize emits the same keys and leaves out properties that
 * are null.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Name$$JsonObjectMapper`: JsonMapper<Name>() {

	override fun parse(parser: JsonParser): Name? {
		val instance = Name()
		// On a fresh parser no token has been read yet, so the first one is pulled before the
		// object check.
		if (parser.currentToken == null) {
			parser.nextToken()
		}
		if (parser.currentToken != JsonToken.START_OBJECT) {
			parser.skipChildren()
			return null
		}
		// Each pass starts on a field name, and parseField sees the token after it. skipChildren
		// then discards any nested object or array the value held, which keeps the loop aligned on
		// the next name.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.currentName
			parser.nextToken()
			parseField(instance, fieldName, parser)
			parser.skipChildren()
		}
		return instance
	}

	override fun parseField(instance: Name, fieldName: String?, parser: JsonParser) {
        when {
            "ar" == fieldName -> {
                // valueAsString gives the text of a string and the textual form of other scalars,
                // so 5 becomes "5". It gives null for JSON null or for an object or array, which
                // the loop then skips.
                instance.ar = parser.valueAsString
            }
            "cn" == fieldName -> {
                instance.cn = parser.valueAsString
            }
            "de" == fieldName -> {
                instance.de = parser.valueAsString
            }
            "en" == fieldName -> {
                instance.en = parser.valueAsString
            }
            "es" == fieldName -> {
                instance.es = parser.valueAsString
            }
            "fr" == fieldName -> {
                instance.fr = parser.valueAsString
            }
            "hi" == fieldName -> {
                instance.hi = parser.valueAsString
            }
            "id" == fieldName -> {
                instance.id = parser.valueAsString
            }
            "it" == fieldName -> {
                instance.it = parser.valueAsString
            }
            "ja" == fieldName -> {
                instance.ja = parser.valueAsString
            }
            "ko" == fieldName -> {
                instance.ko = parser.valueAsString
            }
            "pt" == fieldName -> {
                instance.pt = parser.valueAsString
            }
            "ru" == fieldName -> {
                instance.ru = parser.valueAsString
            }
            "th" == fieldName -> {
                instance.th = parser.valueAsString
            }
            "vi" == fieldName -> {
                instance.vi = parser.valueAsString
            }
            "zh" == fieldName -> {
                instance.zh = parser.valueAsString
            }
            else -> {
            }
        }
    }

	override fun serialize(obj: Name, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		// With false the caller owns the enclosing braces, and only the fields are written.
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}
		// Null properties are left out entirely, so a Name with only en set writes a single "en"
		// field and parses back to an equal value.
		if (null != obj.ar) {
			generator.writeStringField("ar", obj.ar)
		}
		if (null != obj.cn) {
			generator.writeStringField("cn", obj.cn)
		}
		if (null != obj.de) {
			generator.writeStringField("de", obj.de)
		}
		if (null != obj.en) {
			generator.writeStringField("en", obj.en)
		}
		if (null != obj.es) {
			generator.writeStringField("es", obj.es)
		}
		if (null != obj.fr) {
			generator.writeStringField("fr", obj.fr)
		}
		if (null != obj.hi) {
			generator.writeStringField("hi", obj.hi)
		}
		if (null != obj.id) {
			generator.writeStringField("id", obj.id)
		}
		if (null != obj.it) {
			generator.writeStringField("it", obj.it)
		}
		if (null != obj.ja) {
			generator.writeStringField("ja", obj.ja)
		}
		if (null != obj.ko) {
			generator.writeStringField("ko", obj.ko)
		}
		if (null != obj.pt) {
			generator.writeStringField("pt", obj.pt)
		}
		if (null != obj.ru) {
			generator.writeStringField("ru", obj.ru)
		}
		if (null != obj.th) {
			generator.writeStringField("th", obj.th)
		}
		if (null != obj.vi) {
			generator.writeStringField("vi", obj.vi)
		}
		if (null != obj.zh) {
			generator.writeStringField("zh", obj.zh)
		}
		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}
}
