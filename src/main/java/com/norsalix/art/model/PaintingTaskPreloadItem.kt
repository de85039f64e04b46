package com.norsalix.art.model

/** What the painting screen shows while the picture it opens is still loading. */
class PaintingTaskPreloadItem {
    var gifUri: String? = null
    var imageUri: String = ""
    var designerName: String? = null
    /** True for a wallpaper (taskType 1) picture. */
    var wallpaper: Boolean = false
}
