package com.norsalix.art.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A picture's brief as stored on the device, with the state of its downloaded resources, in
 * resource_status. The properties are declared in the table's column order.
 */
@Entity(tableName = "resource_status")
data class ResourceState(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "title")
    val title: String,
    @ColumnInfo(name = "preview")
    val preview: String,
    @ColumnInfo(name = "previewClean")
    val previewClean: String?,
    @ColumnInfo(name = "previewSquare")
    val previewSquare: String?,
    @ColumnInfo(name = "previewFinish")
    val previewFinish: String?,
    @ColumnInfo(name = "finish")
    val finish: String?,
    @ColumnInfo(name = "url")
    val url: String?,
    /** The name of a ResourceStatus constant (None, Downloading, Downloaded or Ready). */
    @ColumnInfo(name = "status")
    val status: String?,
    @ColumnInfo(name = "parent_theme_id")
    val parentThemeId: String?,
    /** 1 when the user added the picture to the collection, 0 or null otherwise. */
    @ColumnInfo(name = "is_collect")
    val isCollect: Int?,
    @ColumnInfo(name = "collect_time")
    val collectTime: Long?,
    @ColumnInfo(name = "sub_script")
    val subScript: Int,
    @ColumnInfo(name = "sub_new")
    val subNew: Int,
    @ColumnInfo(name = "task_type")
    val taskType: Int,
    @ColumnInfo(name = "preview_animation")
    val previewAnimation: String?,
    @ColumnInfo(name = "show_gray")
    val showGray: Boolean,
    @ColumnInfo(name = "unit_price")
    val unitPrice: Int,
    @ColumnInfo(name = "music")
    val music: String?,
    @ColumnInfo(name = "remove_watermark")
    val removeWatermark: Boolean,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    @ColumnInfo(name = "likes")
    val likes: Int,
    @ColumnInfo(name = "owner")
    val owner: String?,
    @ColumnInfo(name = "ugc_reported")
    val ugcReported: Boolean,
    @ColumnInfo(name = "ugc_liked")
    val ugcLiked: Boolean,
    @ColumnInfo(name = "ugc_own")
    val ugcOwn: Boolean,
    @ColumnInfo(name = "blind")
    val blind: Boolean,
    @ColumnInfo(name = "anim_url")
    val animUrl: String?,
    @ColumnInfo(name = "designer_name")
    val designerName: String?
)
