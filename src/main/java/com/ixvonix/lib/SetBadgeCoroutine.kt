/*
 * Fills one badge-quest list item with the state of one painting task. setBadge looks up the badge
 * on the caller's dispatcher, then on the main thread picks the first matching state: task
 * finished, in progress, opened, or coming soon. The first two states show the task preview. The
 * last two hide the preview and, on tablets only, show the badge icon, which GrayscaleTarget greys
 * out for coming soon. Errors while greying are printed and reported to Crashlytics for a sampled
 * share of cases.
 */
package com.ixvonix.lib

import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.withContext

class SetBadgeCoroutine(
    private val badgeData: Badge2,
    private val brief: PaintingTaskBrief,
    private val viewHolder: ItemViewHolder
) {

    // 设置徽章
    suspend fun setBadge() {
        // Returns without touching any view when no badge has this id. The lookup runs before the
        // switch to Main.
        val badge = BadgeInfoRepository.getBadge(badgeData.id) ?: return
        withContext(Dispatchers.Main) {
            // Finished is checked first, so a task id found in both lists is shown as collected.
            if (badge.finishedTaskIdList.contains(brief.id)) {
                with(viewHolder) {
                    stateText.text = itemView.context.getString(R.string.collected)
                    stateText.setTextColor(
                        itemView.context.getColor(R.color.badge_quest_state_color_collected)
                    )
                    badgeView.visibility = View.GONE
                    previewView2.visibility = View.VISIBLE
                }
            } else if (badge.inProgressTaskIdList.contains(brief.id)) {
                with(viewHolder) {
                    stateText.text = itemView.context.getString(R.string.unfinished)
                    stateText.setTextColor(
                        itemView.context.getColor(R.color.badge_quest_state_color_unfinished)
                    )
                    badgeView.visibility = View.GONE
                    previewView2.visibility = View.VISIBLE
                }
            } else if (brief.isOpened) {
                with(viewHolder) {
                    stateText.text = itemView.context.getString(R.string.uncollected)
                    stateText.setTextColor(
                        itemView.context.getColor(R.color.badge_quest_state_color_uncollected)
                    )
                    if (DeviceUtils.isTablet(itemView.context)) {
                        badgeView.visibility = View.VISIBLE
                        Glide.with(itemView.context).load(badgeData.iconUrl).into(badgeView)
                    }
                    previewView2.visibility = View.GONE
                }
            } else {
                with(viewHolder) {
                    stateText.text = itemView.context.getString(R.string.coming_soon)
                    stateText.setTextColor(
                        itemView.context.getColor(R.color.badge_quest_state_color_coming_soon)
                    )
                    if (DeviceUtils.isTablet(itemView.context)) {
                        badgeView.visibility = View.VISIBLE
                        Glide.with(itemView.context).load(badgeData.iconUrl).into(badgeView)
                        // The coloured load shows the icon at once, and this second bitmap request
                        // replaces it with a greyscale copy when it is ready.
                        Glide.with(itemView.context).asBitmap().load(badgeData.iconUrl)
                            .into(GrayscaleTarget(viewHolder, badgeData))
                    }
                    previewView2.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Receives the badge icon as a Bitmap and puts a desaturated copy into badgeView. If the load
     * fails, it falls back to the coloured icon.
     */
    private class GrayscaleTarget(
        private val viewHolder: ItemViewHolder,
        private val badge: Badge2
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                // The copy is converted to ARGB_8888 and made mutable before it is drawn onto the
                // new bitmap.
                val mutableBitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                val b = Bitmap.createBitmap(
                    mutableBitmap.width, mutableBitmap.height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(b)
                val paint = Paint()
                // Saturation 0 maps each pixel to its luminance and keeps alpha, so the drawn copy
                // is grey.
                val cm = ColorMatrix().also {
                    it.setSaturation(0f)
                }
                val f = ColorMatrixColorFilter(cm)
                paint.colorFilter = f
                canvas.drawBitmap(mutableBitmap, 0f, 0f, paint)
                // Clearing cancels the coloured request on badgeView, so it cannot overwrite the
                // grey bitmap that is set next.
                Glide.with(viewHolder.itemView.context).clear(viewHolder.badgeView)
                viewHolder.badgeView.setImageBitmap(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                val manager = FirebaseRemoteConfigManager.getInstance()
                // Reporting percentage comes from remote config, with the local default passed as
                // fallback. A zero or negative result becomes 100.
                val ratio =
                    manager.getLong(
                        manager.defaults["non_fatal_report_ratio"] as Long,
                        "non_fatal_report_ratio"
                    )
                        .takeIf {
                            it > 0
                        } ?: 100L
                // Random.nextInt(0, 100) returns 0–99, so a ratio of 30 reports about 30% of
                // failures and a ratio of 100 or more reports every one.
                if (ratio.toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }

        /**
         * Nothing to release, because the grey bitmap is set directly on badgeView and is not held
         * by this target.
         */
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        /**
         * Loads the coloured icon straight into badgeView as the fallback.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            Glide.with(viewHolder.itemView.context).load(badge.iconUrl).into(viewHolder.badgeView)
        }

    }
}
