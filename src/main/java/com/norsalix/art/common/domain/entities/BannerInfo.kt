package com.norsalix.art.common.domain.entities

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One banner of the gallery's banner pager. type picks its view holder and click action (see
 * BannerAdapter): -1 shows the bundled default image when imgUrl is empty, 0 opens the theme whose
 * id is taskId (payload holds that theme's header), 11 promotes the app in appInfo. gifUrl, when
 * set, is shown animated with imgUrl as its still fallback. order ranks the banner among the
 * others, and an order of -1 marks a banner shown for one round only.
 */
@JsonObject
data class BannerInfo(
    @JvmField
    @field:uz3("id")
    @JsonField(name = ["id"])
    var id: String? = null,
    @JvmField
    @field:uz3("type")
    @JsonField(name = ["type"])
    var type: Int = 0,
    @JvmField
    @field:uz3("task_id")
    @JsonField(name = ["task_id"])
    var taskId: String? = null,
    @JvmField
    @field:uz3("img_url")
    @JsonField(name = ["img_url"])
    var imgUrl: String? = null,
    @JvmField
    @field:uz3("gif_url")
    @JsonField(name = ["gif_url"])
    var gifUrl: String? = null,
    @JvmField
    @field:uz3("order")
    @JsonField(name = ["order"])
    var order: Int = 0,
    @JvmField
    @field:uz3("payload")
    @JsonField(name = ["payload"])
    var payload: BannerInfoTheme? = null,
    @JvmField
    @field:uz3("app_info")
    @JsonField(name = ["app_info"])
    var appInfo: AppInfo = AppInfo()
) {
    /**
     * The app an app-transfer banner promotes.
     */
    @JsonObject
    data class AppInfo(
        @JvmField
        @field:uz3("app_id")
        @JsonField(name = ["app_id"])
        var appId: String? = null
    )
}
