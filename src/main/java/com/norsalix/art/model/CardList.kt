package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * The cards shown at the top of the home gallery, as the server sends them. An empty list hides
 * the card row.
 */
@JsonObject
data class CardList(
        @field:uz3("card_list")
        @JsonField(name = ["card_list"])
        var cardList: List<Card> = emptyList()
) {
    /**
     * One card: its image, the layout it is drawn with, and what a tap opens (a module, and the
     * key and name of the item in it).
     */
    @JsonObject
    data class Card(
            @field:uz3("card")
            @JsonField(name = ["card"])
            var card: String? = null,
            @field:uz3("ori_layout")
            @JsonField(name = ["ori_layout"])
            var oriLayout: Int = 0,
            @field:uz3("reference_key")
            @JsonField(name = ["reference_key"])
            var referenceKey: String? = null,
            @field:uz3("reference_name")
            @JsonField(name = ["reference_name"])
            var referenceName: String? = null,
            @field:uz3("module_key")
            @JsonField(name = ["module_key"])
            var moduleKey: String? = null
    )
}
