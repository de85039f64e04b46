package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A picture's summary, as the lists deliver it and as the row resource_status stores it. Keys
 * that have a resource_status column carry that column's name. The @Transient fields are local
 * state (filled from execute_state and the jigsaw bookkeeping), never read from JSON.
 *
 * Every parameter has a default, so Gson builds an empty instance and list code can make
 * placeholders such as PaintingTaskBrief(taskType = 3).
 */
@JsonObject
data class PaintingTaskBrief(
    @field:uz3("id") @JsonField(name = ["id"])
    var id: String = "",
    @field:uz3("title") @JsonField(name = ["title"])
    var title: String = "",
    /** Remote preview image (line art) URL. */
    @field:uz3("preview") @JsonField(name = ["preview"])
    var preview: String = "",
    @field:uz3("previewClean") @JsonField(name = ["previewClean"])
    var previewClean: String? = null,
    @field:uz3("previewSquare") @JsonField(name = ["previewSquare"])
    var previewSquare: String? = null,
    @field:uz3("previewFinish") @JsonField(name = ["previewFinish"])
    var previewFinish: String? = null,
    /** URL of the finished image, downloaded instead of content when [url] is missing. */
    @field:uz3("finish") @JsonField(name = ["finish"])
    var finish: String? = null,
    /** URL of the picture's content zip (see PaintingTask). */
    @field:uz3("url") @JsonField(name = ["url"])
    var url: String? = null,
    /** 1 when the user collected the picture, else 0. */
    @field:uz3("is_collect") @JsonField(name = ["is_collect"])
    var isCollect: Int = 0,
    @field:uz3("collect_time") @JsonField(name = ["collect_time"])
    var collectTime: Long = 0L,
    @field:uz3("sub_script") @JsonField(name = ["sub_script"])
    var subScript: Int = 0,
    @field:uz3("sub_new") @JsonField(name = ["sub_new"])
    var subNew: Int = 0,
    /** 0 square picture, 1 wallpaper; list placeholders use 3 (ad slot), 5 and 6 (transfer). */
    @field:uz3("task_type") @JsonField(name = ["task_type"])
    var taskType: Int = 0,
    /** URL of the video preview. */
    @field:uz3("preview_animation") @JsonField(name = ["preview_animation"])
    var previewAnimation: String? = null,
    @field:uz3("show_gray") @JsonField(name = ["show_gray"])
    var showGray: Boolean = false,
    @field:uz3("unit_price") @JsonField(name = ["unit_price"])
    var diamondPrice: Int = 0,
    @field:uz3("music") @JsonField(name = ["music"])
    var music: String? = null,
    /** Creation time, in milliseconds since the epoch. */
    @field:uz3("created_at") @JsonField(name = ["created_at"])
    var createdAt: Long = 0L,
    @field:uz3("likes") @JsonField(name = ["likes"])
    var likes: Int = 0,
    @field:uz3("owner") @JsonField(name = ["owner"])
    var owner: Author? = null,
    @field:uz3("ugc_reported") @JsonField(name = ["ugc_reported"])
    var ugcReported: Boolean = false,
    @field:uz3("ugc_liked") @JsonField(name = ["ugc_liked"])
    var ugcLiked: Boolean = false,
    @field:uz3("ugc_own") @JsonField(name = ["ugc_own"])
    var ugcOwn: Boolean = false,
    @field:uz3("blind") @JsonField(name = ["blind"])
    var isBlind: Boolean = false,
    /** URL of the finish animation zip. */
    @field:uz3("anim_url") @JsonField(name = ["anim_url"])
    var animUrl: String? = null,
    @field:uz3("designer_name") @JsonField(name = ["designer_name"])
    var designerName: String? = null,
    @field:uz3("gif_preview") @JsonField(name = ["gif_preview"])
    var gifPreview: String? = null,
    @field:uz3("is_ugc") @JsonField(name = ["is_ugc"])
    var isUgc: Boolean = false,
    @field:uz3("is_jigsaw") @JsonField(name = ["is_jigsaw"])
    var isJigsaw: Boolean = false,
    @field:uz3("is_new") @JsonField(name = ["is_new"])
    var isNew: Boolean = false,
    @field:uz3("is_enable") @JsonField(name = ["is_enable"])
    var isEnable: Boolean = true,
    @field:uz3("is_opened") @JsonField(name = ["is_opened"])
    var isOpened: Boolean = false,
    /** 1 when opening the picture asks for a video ad. */
    @field:uz3("video_ad") @JsonField(name = ["video_ad"])
    var videoAd: Int = 0,
    @field:uz3("daily_tag") @JsonField(name = ["daily_tag"])
    var dailyTag: Int = 0,
    @field:uz3("badge_url") @JsonField(name = ["badge_url"])
    var badgeUrl: String? = null,
    /** Day of a daily picture, "yyyy-MM-dd". */
    @field:uz3("date") @JsonField(name = ["date"])
    var date: String? = null,
    @field:uz3("theme_key") @JsonField(name = ["theme_key"])
    var themeKey: String? = null,
    @field:uz3("theme_name") @JsonField(name = ["theme_name"])
    var themeName: String? = null,
    @field:uz3("theme_brief") @JsonField(name = ["theme_brief"])
    var themeBrief: String? = null,
    @field:uz3("theme_preview") @JsonField(name = ["theme_preview"])
    var themePreview: String? = null,
    @field:uz3("module_key") @JsonField(name = ["module_key"])
    var moduleKey: String? = null,
    @field:uz3("transfer_img") @JsonField(name = ["transfer_img"])
    var transferImg: String? = null,
    @field:uz3("transfer_url") @JsonField(name = ["transfer_url"])
    var transferUrl: String? = null,
    @field:uz3("description") @JsonField(name = ["description"])
    var description: String? = null,
    /** Short text of a promoted item; [description] is the long one. */
    @field:uz3("brief") @JsonField(name = ["brief"])
    var brief: String? = null,
    @field:uz3("designer") @JsonField(name = ["designer"])
    var designer: Author? = null,
    @field:uz3("social_url") @JsonField(name = ["social_url"])
    var socialUrl: String? = null,
    /** Store link and download count of a promoted app. */
    @field:uz3("gp_url") @JsonField(name = ["gp_url"])
    var gpUrl: String? = null,
    @field:uz3("download_num") @JsonField(name = ["download_num"])
    var downloadNum: Int = 0,
    /** The banner of a promoted app, shown in its dialog. */
    @field:uz3("banner_img") @JsonField(name = ["banner_img"])
    var bannerImg: String? = null,
    /** Names of the events the picture belongs to, e.g. "Halloween". */
    @field:uz3("tags") @JsonField(name = ["tags"])
    var tags: List<String>? = null,
    @Transient var executeStatus: ExecuteStatus = ExecuteStatus.None,
    /** Painted share, 0..100, of a picture in progress. */
    @Transient var percentage: Int = 0,
    @Transient var lastUpdateTime: Long = 0L,
    @Transient var jigsawPiecesResId: Int = 0,
    @Transient var jigsawIsRotate: Boolean = false,
    @Transient var jigsawIsLandscape: Boolean = false,
) {
    /** A UGC owner or a designer. */
    @JsonObject
    data class Author(
        @field:uz3("name") @JsonField(name = ["name"])
        var name: String = "",
        @field:uz3("avatar") @JsonField(name = ["avatar"])
        var avatar: String = "",
        @field:uz3("info") @JsonField(name = ["info"])
        var info: String? = null,
    )

    val isAnimTask: Boolean
        get() = !animUrl.isNullOrEmpty()

    /** True when only a finished image is offered: there is a [finish] URL and no content [url]. */
    val isUsingFinishFromUrl: Boolean
        get() = url.isNullOrEmpty() && !finish.isNullOrEmpty()

    val showVideoLabel: Boolean
        get() = videoAd == 1

    val dateYear: String?
        get() = datePart(0)

    val dateMonth: String?
        get() = datePart(1)

    val dateDay: String?
        get() = datePart(2)

    val createdTimeFormattedString: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(createdAt))

    private fun datePart(index: Int): String? = date?.split('-')?.getOrNull(index)

    /** The square or the clean preview when asked for and present, else [preview]. */
    fun getPreview(square: Boolean = false, clean: Boolean = false): String {
        val chosen = when {
            square -> previewSquare
            clean -> previewClean
            else -> null
        }
        return if (chosen.isNullOrEmpty()) preview else chosen
    }

    fun isCertainTask(name: String): Boolean = tags?.contains(name) == true

    fun hasVideoPreview(): Boolean = !previewAnimation.isNullOrEmpty()

    /** Same list item: same id and kind (placeholders have no id). */
    fun isSame(other: PaintingTaskBrief): Boolean = id == other.id && taskType == other.taskType

    /** True without a date, or when the date is today or earlier ("yyyy-MM-dd" compares as text). */
    fun beforeOrToday(): Boolean {
        val day = date
        if (day.isNullOrEmpty()) {
            return true
        }
        return day <= SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }
}
