/*
 * Holds optional guide_img and guide_gif strings mapped from JSON, with equality and hashing over
 * both.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

@JsonObject
class BadgeImageData {
    @uz3("guide_img")
    @JsonField(name = ["guide_img"])
    var guideImg: String? = null

    @uz3("guide_gif")
    @JsonField(name = ["guide_gif"])
    var guideGif: String? = null

    override fun toString(): String = "BadgeImageData(guideImg=$guideImg, guideGif=$guideGif)"

    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other !is BadgeImageData) {
        false
    } else {
        when {
            this.guideImg != other.guideImg -> false
            this.guideGif != other.guideGif -> false

            else -> true
        }
    }

    /**
     * A null field contributes 0 through Kotlin's nullable hashCode, so equal instances get equal
     * hashes; e.g. both fields null gives 0.
     */
    override fun hashCode(): Int {
        var result = 0

        result = result * 31 + this.guideImg.hashCode()
        result = result * 31 + this.guideGif.hashCode()

        return result
    }
}
