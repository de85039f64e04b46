/*
 * Checks that LoganSquare parses a Name, that localize falls back to English for a missing
 * language, and that a serialize and parse round trip keeps the English text.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.LoganSquare
import org.junit.Assert.assertEquals
import org.junit.Test

class NameTest {

    @Test
    fun namesParseThroughTheirMapperAndFallBackToEnglish() {
        val name = LoganSquare.parse("""{"en":"Cats","de":"Katzen","xx":"?"}""", Name::class.java)
        assertEquals("Katzen", name.localize("de"))
        assertEquals("Cats", name.localize("fr"))
        assertEquals("Cats", LoganSquare.parse(LoganSquare.serialize(name), Name::class.java).en)
    }
}
