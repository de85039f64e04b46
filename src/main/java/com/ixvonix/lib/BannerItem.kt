package com.ixvonix.lib

import android.content.Context
import android.os.MessageQueue
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.norsalix.art.common.domain.entities.BannerInfo
import com.norsalix.art.common.domain.entities.BannerInfoTheme
import com.norsalix.art.model.PaintingTaskBrief

/** One page of the home tab's banner pager. */
open class BannerItem(@JvmField val bannerInfo: BannerInfo)

/**
 * A theme banner (type 0): the theme's header ([payload]) and its reference picture, which the
 * adapter fetches once per item and shows in each holder that binds it.
 */
class CategoryBannerItem(bannerInfo: BannerInfo) : BannerItem(bannerInfo) {
    @JvmField
    var payload: BannerInfoTheme? = null

    @JvmField
    var referenceImageView: ImageView? = null

    @JvmField
    var themeRequested = false

    @JvmField
    val taskId: String? = bannerInfo.taskId
}

/** A banner that shows its pictures ([briefs]) one at a time. */
class TaskBannerItem(bannerInfo: BannerInfo) : BannerItem(bannerInfo) {
    @JvmField
    var briefs: List<PaintingTaskBrief> = emptyList()

    @JvmField
    var index = 0

    @JvmField
    var imageView: ImageView? = null

    @JvmField
    var previewType = false

    /** Moves on to the next picture and shows it. */
    fun showNext(fragment: Fragment) {
        if (briefs.isEmpty()) return
        index = (index + 1) % briefs.size
        val view = imageView ?: return
        val activity = fragment.activity ?: return
        if (ActivityUtils.isAlive(activity)) {
            Glide.with(activity).load(briefs[index].getPreview(previewType, true)).into(view)
        }
    }
}

/** Banners in their order (lowest first). */
class BannerComparator<T : BannerItem> : Comparator<T> {
    override fun compare(a: T, b: T): Int = a.bannerInfo.order.compareTo(b.bannerInfo.order)
}

/** Once the main thread is idle, fetches the new banners' images so paging shows them at once. */
class BannerIdleHandler(
    private val items: List<BannerItem>,
    private val fragment: PaintingTaskListContainerFragment
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val context: Context = fragment.activity ?: return false
        for (item in items) {
            val url = item.bannerInfo.imgUrl
            if (!url.isNullOrEmpty()) Glide.with(context).load(url).preload()
        }
        return false
    }
}
