/*
 * Routes taps and finger gestures from the painting view to the hosting activity. A tap finds the
 * group under the finger and, if it differs from the active one, activates it, redraws and scrolls
 * to it. Down and move events share one path: find the section under the finger and skip it if
 * already done. Otherwise it may play a tinted touch animation, fly an event icon to the counter
 * and build a reveal bitmap of the section, then has adManager fill it and updates guides, hints,
 * analytics and the event count. All state lives on the activity, which this listener only reads
 * and writes.
 */
package com.norsalix.art.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RandomBase
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ViewRemovingAnimatorListener
import com.ixvonix.lib.dpToPx
import com.norsalix.art.PaintingApplication
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Holds no state of its own; it works on the activity's fields and returns early while adManager
 * or paintingTask is still null.
 */
class PaintingTouchListener(private val activity: PaintingTaskActivity) : PaintingTaskView.Listener {
    override fun onGroupTap(point: PointF) {
        // While back presses are blocked, taps are ignored entirely.
        if (activity.backPressBlocked) {
            return
        }
        // No group change happens until the activity has an adManager, though it is not otherwise
        // used here.
        activity.adManager ?: return
        val paintingTask = activity.paintingTask
        if (paintingTask != null) {
            paintingTask.sectionGroupSet
            val pointF = point
            // Coordinates are truncated to ints before lookup; a point outside every group yields
            // null and nothing changes.
            val groupId = paintingTask.findGroupId(pointF.x.toInt(), pointF.y.toInt())

            // Tapping the already active group, or tapping while loading is shown, does nothing,
            // so redraw and scroll run only on a real change.
            if (!activity.isLoadingVisible() && groupId != null && groupId != activity.paintingTask?.activatedGroup) {
                // Select new group
                paintingTask.activatedGroup = groupId

                // Redraw
                activity.taskView.invalidate()
                // Runs after activatedGroup is set, so it scrolls to the newly chosen group.
                activity.scrollToActivatedGroup()
            }
        }
    }

    /**
     * Down and move share one handler, so dragging paints each section the finger crosses.
     */
    override fun onTouchDown(point: PointF) {
        paintSection(point)
    }

    override fun onTouchMove(point: PointF) {
        paintSection(point)
    }

    /**
     * The effect blocks below test isSectionExecuted before adManager.drawSection is called near
     * the end, so they see the section in its unpainted state.
     */
    private fun paintSection(point: PointF) {
        if (activity.backPressBlocked) {
            return
        }
        val adManager = activity.adManager ?: return
        val paintingTask = activity.paintingTask ?: return
        // A null from handleTouch means no paintable section is under the point; the call ends
        // with nothing drawn.
        val section = paintingTask.handleTouch(point.x.toInt(), point.y.toInt()) ?: return
        // Already painted sections are ignored, so moving over them triggers no effects, analytics
        // or event items.
        if (paintingTask.isSectionExecuted(section)) {
            return
        }

        if (activity.animEffectEnabled) {
            val currentAdManager = activity.adManager
            val currentTask = activity.paintingTask
            if (currentAdManager != null && currentTask != null) {
                // mapPoint converts painting coordinates to view coordinates; null skips the touch
                // effects.
                val mappedPosition = PaintingTaskView.mapPoint(activity.taskView, point.x, point.y)
                if (mappedPosition != null && currentAdManager.canDraw()) {

                    // The active group's delegateColor tints the effect; with no matching group it
                    // falls back to transparent.
                    val paintColor = currentTask.getSectionGroupById(currentTask.activatedGroup)?.delegateColor ?: Color.TRANSPARENT
                    if (!currentTask.isSectionExecuted(section)) {
                        // Effect size grows with zoom: at scale 16 the factor is 2, so the view
                        // becomes 96 by 56 dp, against 48 by 28 dp at scale 0.
                        val scaleFactor = activity.taskView.scale / 16 + 1
                        val viewSize = (dpToPx(48f) * scaleFactor).toInt()
                        val height = (dpToPx(28f) * scaleFactor).toInt()
                        if (activity.animEffectEnabled) {
                            // Stopped before retinting and moving so that start() below replays it
                            // from the first frame for the new section.
                            val drawable = activity.ivTouchAnimation.drawable as AnimationDrawable
                            drawable.stop()
                            val red = Color.red(paintColor)
                            val green = Color.green(paintColor)
                            val blue = Color.blue(paintColor)
                            val alpha = 64
                            // Light colors (every channel above 170) are darkened by 64, others
                            // lightened, then clamped to 0..255; e.g. (200,180,190) becomes
                            // (136,116,126) and (10,50,250) becomes (74,114,255).
                            val deltaAlpha = if (red > 170 && green > 170 && blue > 170) -alpha else alpha
                            val tinredColor = Color.rgb(
                                Math.max(Math.min(red + deltaAlpha, 255), 0),
                                Math.max(Math.min(green + deltaAlpha, 255), 0),
                                Math.max(Math.min(blue + deltaAlpha, 255), 0)
                            )
                            drawable.setTint(tinredColor)
                            activity.ivTouchAnimation.visibility = View.VISIBLE
                            // Resized on each touch because size depends on zoom; x and y are
                            // offset by half the size to center it on the finger.
                            activity.ivTouchAnimation.layoutParams = ConstraintLayout.LayoutParams(viewSize, height)
                            activity.ivTouchAnimation.x = mappedPosition.x - viewSize / 2
                            activity.ivTouchAnimation.y = mappedPosition.y - height / 2
                            drawable.start()
                        }
                        if (activity.cardEventEnabled) {
                            // Add diamond button animation

                            val startX = mappedPosition.x - height / 2
                            val startY = mappedPosition.y - height / 2
                            // The target is a quarter of the way into the counter text, summed
                            // from the container and child offsets.
                            val endX = activity.clCardEventItemCountContainer.x + activity.tvCardEventItemCount.x + activity.tvCardEventItemCount.width / 4
                            val endY = activity.clCardEventItemCountContainer.y + activity.tvCardEventItemCount.y + activity.tvCardEventItemCount.height / 4
                            // Touches whose start point is not positive get no flying icon.
                            if (activity.cardEventEnabled && startX > 0 && startY > 0) {
                                // A fresh 20 dp view is added to clContent per painted section,
                                // with ViewRemovingAnimatorListener attached to its animation.
                                val imageView = AppCompatImageView(activity)
                                // Without an active event or icon the view is still added and
                                // animated, only without an image loaded here.
                                CardEventInfo.activateEvent?.topGatherPropsIcon?.let {
                                    ImageLoader.load(imageView, it, null)
                                }
                                val size = dpToPx(20f).roundToInt()
                                imageView.layoutParams = ConstraintLayout.LayoutParams(size, size)
                                imageView.x = startX
                                imageView.y = startY

                                activity.clContent.addView(imageView)

                                val xAnim = ObjectAnimator.ofFloat(imageView, "x", startX, endX)
                                val yAnim = ObjectAnimator.ofFloat(imageView, "y", startY, endY)

                                val animatorSet = AnimatorSet()
                                animatorSet.duration = 500
                                animatorSet.addListener(ViewRemovingAnimatorListener(activity, imageView))
                                // The x and y animators run together over 500 ms, moving the icon
                                // in a straight line to the counter.
                                animatorSet.play(xAnim).with(yAnim)
                                animatorSet.start()
                            }
                        }
                    }
                }
            }
        }

        val currentPaintingTask = activity.paintingTask
        if (activity.animEffectEnabled && currentPaintingTask != null && !currentPaintingTask.isSectionExecuted(section)) {
            val regionRect = section.regionRect
            // View pixels per painting pixel, used for both axes; e.g. scale 2, coordSize.x 1000
            // and painting width 500 give 4.
            val scaleX = activity.taskView.scale * activity.taskView.coordSize.x / currentPaintingTask.getWidth()
            val sectionTopLeft = PaintingTaskView.mapPoint(activity.taskView, regionRect.left, regionRect.top)

            if (sectionTopLeft != null) {
                run reveal@{
                    var firstPixelPoint: PointF? = null

                    var offsetX = 0f
                    var offsetY = 0f
                    var sectionBitmap: Bitmap? = null

                    var outOfMemoryError: OutOfMemoryError? = null

                    try {
                        val revealAdManager = activity.adManager ?: return@reveal
                        // Where painting coordinate 0 lands in the view; subtracting it maps view
                        // positions back into scaled painting space.
                        val leftOffset = sectionTopLeft.x - regionRect.left * scaleX
                        val topOffset = sectionTopLeft.y - regionRect.top * scaleX
                        // Snap the start point down to the pixel grid of the painting
                        val startX = ((max(0f, sectionTopLeft.x) - leftOffset) / scaleX / revealAdManager.pixelStep).toInt() *
                                revealAdManager.pixelStep * scaleX + leftOffset
                        // Example for the snap: scaleX 4, pixelStep 2, leftOffset 10, top-left at
                        // 37 gives (27/4/2)=3.375, truncated to 3, so startX is 3*2*4+10 = 34, on
                        // a grid line at or before the section. A negative top-left is first
                        // clamped to 0.
                        val startY = ((max(0f, sectionTopLeft.y) - topOffset) / scaleX / revealAdManager.pixelStep).toInt() *
                                revealAdManager.pixelStep * scaleX + topOffset
                        // The section's far edges in view space, capped at the view size, plus one
                        // pixel of slack.
                        var right = min(activity.taskView.width.toFloat(), regionRect.width() * scaleX + sectionTopLeft.x) + 1
                        var bottom = min(activity.taskView.height.toFloat(), regionRect.height() * scaleX + sectionTopLeft.y) + 1

                        val mappedTouchPoint = PaintingTaskView.mapPoint(activity.taskView, point.x, point.y)
                        if (mappedTouchPoint != null) {
                            // Stored relative to the bitmap origin, in the reveal bitmap's own
                            // coordinates.
                            mappedTouchPoint.offset(-startX, -startY)
                        }
                        firstPixelPoint = mappedTouchPoint

                        // Nothing is built when the touch cannot be mapped or the section lies
                        // wholly before the start point.
                        if (mappedTouchPoint != null && right > startX && bottom > startY) {
                            // Adjust reveal view, clamped to the task view
                            val newLayoutParams = activity.ivSectionReveal.layoutParams
                            // A span wider than the view is clamped to the view width; offsetX
                            // records how far the grid-snapped start sits from the reveal view's
                            // left edge.
                            if (right - startX > activity.taskView.width) {
                                newLayoutParams.width = activity.taskView.width
                                activity.ivSectionReveal.x = max(sectionTopLeft.x, activity.taskView.x)
                                right = min(activity.taskView.width.toFloat(), right)
                                offsetX = startX - activity.ivSectionReveal.x
                            } else {
                                activity.ivSectionReveal.x = startX
                                newLayoutParams.width = (right - startX).toInt()
                            }

                            if (bottom - startY > activity.taskView.height) {
                                newLayoutParams.height = activity.taskView.height
                                activity.ivSectionReveal.y = max(sectionTopLeft.y, activity.taskView.y)
                                bottom = min(activity.taskView.height.toFloat(), bottom)
                                offsetY = startY - activity.ivSectionReveal.y
                            } else {
                                activity.ivSectionReveal.y = startY
                                newLayoutParams.height = (bottom - startY).toInt()
                            }

                            activity.ivSectionReveal.layoutParams = newLayoutParams

                            val width = (right - startX).toInt()
                            val height = (bottom - startY).toInt()

                            // Zero-width or zero-height regions leave before any bitmap is
                            // allocated.
                            if (width < 1 || height < 1) {
                                return@reveal
                            }
                            // ARGB_4444 takes two bytes per pixel; a large zoomed section can
                            // still run out of memory, which is caught below.
                            sectionBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                            if (sectionBitmap != null) {
                                val canvas = Canvas(sectionBitmap)

                                // The path is scaled into view pixels, then shifted so the
                                // section's top-left lands at its place relative to the bitmap
                                // origin.
                                val scaledPath = section.path

                                run {
                                    val transformMatrix = Matrix().apply {
                                        setScale(scaleX, scaleX, 0f, 0f)
                                    }
                                    scaledPath.transform(transformMatrix)
                                }
                                scaledPath.offset(
                                    -regionRect.left * scaleX + sectionTopLeft.x - startX,
                                    -regionRect.top * scaleX + sectionTopLeft.y - startY
                                )

                                val strokeAdManager = activity.adManager
                                // When drawing is allowed the path is scaled back by 1/scaleX and
                                // the canvas scaled by scaleX instead, so strokePaint's width
                                // scales with the geometry.
                                if (strokeAdManager != null && strokeAdManager.canDraw()) {
                                    // draw section stroke
                                    run {
                                        val transformMatrix = Matrix().apply {
                                            setScale(1f / scaleX, 1f / scaleX, 0f, 0f)
                                        }
                                        scaledPath.transform(transformMatrix)
                                    }
                                    canvas.run {
                                        save()
                                        scale(scaleX, scaleX)
                                        drawPath(scaledPath, strokeAdManager.strokePaint)
                                        restore()
                                    }
                                }

                                // The bitmap's corners relative to where painting coordinate 0
                                // lands, in view pixels, as the task view's rect drawers take
                                // them.
                                val patternLeft = (startX - leftOffset).toInt()
                                val patternTop = (startY - topOffset).toInt()

                                run {
                                    // The +1 on right and bottom keeps the last partial column and
                                    // row inside the rect.
                                    val patternRect = Rect(patternLeft, patternTop, (right - leftOffset).toInt() + 1, (bottom - topOffset).toInt() + 1)

                                    activity.taskView.drawOnRect(canvas, patternRect)
                                    activity.taskView.drawSectionOnRect(canvas, section, patternRect)
                                }
                            }
                        }
                    } catch (e: OutOfMemoryError) {
                        // The error is kept and handled after the try, so the reveal view is still
                        // updated, with a null bitmap if allocation failed.
                        outOfMemoryError = e
                    }

                    if (outOfMemoryError != null) {
                        val remoteConfigManager = FirebaseRemoteConfigManager.getInstance()
                        val reportRatio = remoteConfigManager.getLong(
                            remoteConfigManager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        // non_fatal_report_ratio is a percent chance: 30 reports when the random
                        // value in 0..99 is below 30, and zero or negative means always report.
                        if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > RandomBase.DEFAULT.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(outOfMemoryError)
                        }
                    }

                    // show the revealed section
                    val revealPoint = firstPixelPoint
                    // The reveal view changes only when the touch point was mapped; its previous
                    // bitmap is recycled before being replaced.
                    if (revealPoint != null) {
                        val revealView = activity.ivSectionReveal
                        revealView.touchPoint.set(revealPoint.x, revealPoint.y)
                        val oldBitmap = revealView.bitmap
                        if (oldBitmap != null && !oldBitmap.isRecycled) {
                            oldBitmap.recycle()
                        }
                        revealView.bitmap = sectionBitmap
                        revealView.offsetX = offsetX
                        revealView.offsetY = offsetY
                        // Visibility and progress reset only when a bitmap exists; on failure the
                        // view keeps its state but holds no bitmap.
                        if (sectionBitmap != null) {
                            revealView.visibility = View.VISIBLE
                            revealView.revealProgress = 0f
                            revealView.invalidate()
                        }
                    }
                }
            }
        }

        // The fill happens here, after every check above has read the section as unpainted.
        adManager.drawSection(section, activity.musicListener)

        // hide hand animation of color guide
        activity.guideView?.let { guideView ->
            if (guideView.visibility == View.VISIBLE) {
                Analytics.logEvent("PaintingTaskActivity_ColorGuide_onClick")
            }
        }
        // The first paint ever marks the paint guide as shown and syncs shared preferences.
        if (!PrefsUtil.getBoolean(activity, "prefPaintGuideShown", false)) {
            PrefsUtil.putBoolean(activity, "prefPaintGuideShown", true)
            LoginManager.syncData(activity, "type_shared_preference")
        }
        activity.taskView.hide()
        activity.guideView?.visibility = View.GONE

        activity.handler.removeCallbacks(activity.hideIabRunnable)
        // Each paint cancels any pending hideIabRunnable; low-end devices, and a missing key,
        // count the hint guide as shown, so the 5 second delay restarts only when the flag is
        // stored as false.
        val iabGuideShown = if (PaintingApplication.isLowEndDevice) true else {
            val sp = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sp.getBoolean("prefHintGuideShown", true)
        }
        if (!iabGuideShown) {
            activity.handler.postDelayed(activity.hideIabRunnable, 5_000)
        }

        // adShownOnce limits the start-color analytics event to once per activity instance, tagged
        // with the task id.
        if (!activity.adShownOnce) {
            activity.adShownOnce = true
            Analytics.logEvent(Bundle().apply { putString("cardName", paintingTask.id) }, "PaintingTaskActivity_StartColor_onCreate")
        }

        // add diamond
        if (activity.cardEventEnabled) {
            val activateEvent = CardEventInfo.activateEvent
            if (activateEvent != null) {
                // Each newly painted section adds one event item; the counter then shows the saved
                // count, or 0 when none is saved.
                activateEvent.addItem()
                val itemCount = CardEventInfo.activateEvent?.cardEventSaveInfo?.itemCount ?: 0
                activity.tvCardEventItemCount.text = activity.getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, itemCount)
            }
        }
    }
}
