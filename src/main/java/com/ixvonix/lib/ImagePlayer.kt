package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.norsalix.art.model.GifInfo
import java.util.Timer
import java.util.TimerTask

/**
 * The home tab's animated corner entrance (bottom left): it shows the gallery's GIF entries one
 * after another (ImagePlayerTask moves on every 10 s), floats gently while shown, and tells the
 * listener what a tap on the current entry opens. The close icon hides it for this session.
 */
class ImagePlayer(
    private val activity: Activity,
    private val handler: Handler,
    private val contentView: AppCompatImageView,
    closeView: AppCompatImageView,
    @JvmField val view: View
) {
    interface Listener {
        fun onAppTransferClick(name: String, gpUrl: String, promoteImage: String, brief: String, description: String)
        fun onThemeClick(key: String, themeKey: String?)
        fun onEventClick(eventKey: String?)
        fun onBadgeClick(badgeKey: String)
        fun onTaskClick(id: String, from: String?)
        fun onUrlClick(url: String?)
        fun onVipClick()
        fun onCategoryClick(category: String)
    }

    /** The view that shows or hides the whole player. */
    @JvmField
    val playerView: View = view

    @JvmField
    val animator: ValueAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -12f, 0f).apply {
        duration = 1600
        repeatCount = ValueAnimator.INFINITE
    }

    @JvmField
    var timer = Timer()

    var listener: Listener? = null

    private var entries: List<GifInfo> = emptyList()
    private var index = 0

    init {
        closeView.setOnClickListener {
            PaintingTaskListContainerFragment.bottomLeftGifEnabled = false
            playerView.visibility = View.GONE
            animator.cancel()
        }
        contentView.setOnClickListener { entries.getOrNull(index)?.let { open(it) } }
    }

    /** Shows these entries from the first; no entry hides the player. */
    fun setEntries(list: List<GifInfo>) {
        entries = list
        index = 0
        show()
    }

    /** Moves on to the next entry (called on the main thread). */
    fun showNext() {
        if (entries.size > 1) {
            index = (index + 1) % entries.size
            show()
        }
    }

    private fun show() {
        val entry = entries.getOrNull(index)
        if (entry == null || !PaintingTaskListContainerFragment.bottomLeftGifEnabled) {
            playerView.visibility = View.GONE
            animator.cancel()
            return
        }
        playerView.visibility = View.VISIBLE
        val image = entry.theme.bannerImg2
        if (!image.isNullOrEmpty() && ActivityUtils.isAlive(activity)) {
            Glide.with(activity).load(image).into(contentView)
        }
        if (!animator.isStarted) animator.start()
    }

    /** gifType: 1 the default (VIP) page, 2 a theme, 3 a link, 11 an app, 16 an event, 17 a badge, 18 a task list. */
    private fun open(entry: GifInfo) {
        val target = listener ?: return
        val key = entry.referenceKey ?: ""
        when (entry.gifType) {
            1 -> target.onVipClick()
            2 -> target.onThemeClick(key, entry.parentKey)
            3 -> target.onUrlClick(entry.url)
            11 -> target.onAppTransferClick(
                entry.theme.title ?: "", entry.theme.swapUrl ?: "", entry.theme.bannerImg2 ?: "",
                entry.theme.brief ?: "", entry.theme.description ?: ""
            )
            16 -> target.onEventClick(entry.referenceKey)
            17 -> target.onBadgeClick(key)
            18 -> target.onCategoryClick(key)
            else -> target.onTaskClick(key, "gif")
        }
    }
}

/** Moves the player to its next entry on the main thread. */
class ImagePlayerTask(private val player: ImagePlayer) : TimerTask() {
    override fun run() {
        player.view.post { player.showNext() }
    }
}
