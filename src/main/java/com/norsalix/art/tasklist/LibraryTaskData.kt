/*
 * Describes one library list entry parsed from JSON: an id, a localized name, channel tags, an
 * achievement and a preview image. Its key is resolved again on every read. Organic entries may
 * switch to the first remote-config adsIdList value, and an entry whose English name is Online may
 * take an id from ListConfig. Every other case uses id. The companion holds lazily built fixed
 * entries.
 */
package com.norsalix.art.tasklist

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ContextRef
import com.ixvonix.lib.ListConfig
import com.ixvonix.lib.uz3
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Locale

@JsonObject
class LibraryTaskData(
    id: String? = null, name: Name? = null
) {
    @uz3("id")
    @JsonField(name = ["id"])
    @JvmField var id: String? = id

    @uz3("name")
    @JsonField(name = ["name"])
    var name: Name? = name

    @uz3("channel")
    @JsonField(name = ["channel"])
    var channels: List<String?>? = null

    @uz3("achievement")
    @JsonField(name = ["achievement"])
    @JvmField var achievement: String? = null

    @uz3("imgPreview")
    @JsonField(name = ["imgPreview"])
    var imgPreview: String? = null

    /**
     * A null channel list gives false, as does a list without the exact string organic.
     */
    val isOrganic: Boolean
        get() = channels?.contains("organic") == true

    val key: String?
        get() {
            // Applies when ListConfig.isFbListForced() is true or misc_prefs holds fb_list_key. It
            // is checked first, so it wins over the Online branch.
            if (isOrganic && (ListConfig.isFbListForced() || getMiscSharePrefs().contains("fb_list_key"))) {
                val facebookKeys = FirebaseRemoteConfigManager.getInstance().adsIdList
                // An empty adsIdList falls back to id.
                return if (facebookKeys.isNotEmpty()) {
                    facebookKeys[0]
                } else {
                    id
                }
            } else if (ListConfig.isOnlineListEnabled() && name?.en == "Online") {
                // A null or empty online_list_key lookup also falls back to id.
                return ListConfig.getListId(currentContext(), "online_list_key").let { if (TextUtils.isEmpty(it)) id else it }
            } else {
                return id
            }
        }

    // Prefers the referenced context, then the provided one, then the application
    private fun currentContext(): Context =
        ContextRef.contextRef?.get() ?: AppContextHolder.application ?: PaintingApplication.appContext!!

    private fun getMiscSharePrefs(): SharedPreferences =
        currentContext().applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    /**
     * Gives an empty string when name or its localized value is null.
     */
    fun getLocalizedName(language: String): String = name?.localize(language) ?: ""

    /**
     * Printing reads key, so it runs the same preference and remote-config lookups.
     */
    override fun toString(): String =
        "LibraryTaskData(key=$key, name=${name?.localize(Locale.getDefault().language)}, channelList=$channels, achievement=$achievement, imgPreview=$imgPreview)"

    /**
     * Equality uses the stored id and fields rather than the derived key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibraryTaskData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (channels != other.channels) return false
        if (achievement != other.achievement) return false
        if (imgPreview != other.imgPreview) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0

        result = result * 31 + id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + channels.hashCode()
        result = result * 31 + achievement.hashCode()
        result = result * 31 + imgPreview.hashCode()

        return result
    }

    companion object {
        /**
         * Each entry is built on first access; collectionTask reads its id from ListConfig at that
         * moment.
         */
        @JvmField val collectionTask: Lazy<LibraryTaskData> = lazy { LibraryTaskData(ListConfig.collectionListId, Name(en = "Collection")) }
        private val storyTask: Lazy<LibraryTaskData> = lazy { LibraryTaskData("ZQIe6LhYEZ", Name(en = "Story")) }
        @JvmField val giftTask: Lazy<LibraryTaskData> = lazy { LibraryTaskData("ra3KHGX2fm", Name(en = "Gift")) }
        @JvmField val testTask: Lazy<LibraryTaskData> = lazy { LibraryTaskData("1fcvxMuKsr", Name(en = "Test")) }
        @JvmField val devTestTask: Lazy<LibraryTaskData> = lazy { LibraryTaskData("AldNqOY7JM", Name(en = "Test (Dev server)")) }
    }
}
