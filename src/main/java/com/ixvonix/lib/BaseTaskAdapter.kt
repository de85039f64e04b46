/*
 * Turns a paged or filtered list of painting task briefs into a RecyclerView of picture cells, ad
 * banners, transfer cells and optional header and footer rows. Data comes either from the
 * PagedList given to submitList or from a plain list given to applyFilteredList. The
 * useOriginalList flag picks which source getItem, getItemCount and getItemViewType read, and each
 * of those two entry points sets it. getItemViewType picks a type for each position,
 * onCreateViewHolder turns that type into a layout and holder, and onBindViewHolder with
 * bindItemExtras fills in images, tags, progress, prices and listeners. With a header, data
 * observers are wrapped so that paged-list positions move down by one. Cell events go out through
 * TaskActionListener, and paging load states go out through ResultCallback.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.ItemLoadingView
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class BaseTaskAdapter(
    protected val context: Context,
    protected val isWallpaperMode: Boolean = false,
    var showProgressLabel: Boolean = true,
    protected val showTagLabels: Boolean = true,
    protected val useThumbnail: Boolean = true,
    protected val touchEffectEnabled: Boolean = true,
    protected val spanCount: Int,
    val hasHeader: Boolean = false,
    val layoutMode: Int = 0,
    private val lifecycleOwner: LifecycleOwner? = null,
    val hasFooter: Boolean = false,
    private val showBadge: Boolean = false,
    private val highlightTop3: Boolean = false,
    label: String? = null,
    protected val showCollectButton: Boolean = true,
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * When this is set and isDiscountAvailable is true, bindItemExtras halves the diamond price
     * and hides the video-ad label. The halving is integer division, so 45 becomes 22.
     */
    var halfPriceEnabled = false

    /**
     * Hides the video-ad label on every cell at the next bind, whatever the item says.
     */
    var hideVideoLabel = false

    /**
     * When set, items for which isCertainTask("Halloween") holds show no diamond price.
     */
    var halloweenEnabled = false

    /** Price text shown on the Halloween purchase item. */
    var footerText: String? = null

    /**
     * What a list's owner hears from the cells. Every member has an empty default, so an owner
     * takes only what its list shows.
     */
    interface TaskActionListener {
        fun onItemAction(position: Int, item: PaintingTaskBrief) {}
        fun onItemLongPress(position: Int, item: PaintingTaskBrief) {}
        fun onLoadMore() {}
        fun onRetry() {}
        fun onScrollOffset(dx: Float, dy: Float) {}
        fun onCollectToggled(item: PaintingTaskBrief, isCollect: Boolean) {}
        /** A long press highlights [anchor] (or ends the highlight); [target] is the cell. */
        fun onLongPressDrag(enabled: Boolean, anchor: View?, target: View?) {}
        fun onDismiss() {}
        /** A long press opens the picture's preview at [ids] (its location on screen). */
        fun onShareRequested(ids: IntArray?, item: PaintingTaskBrief?, position: Int, showJigsaw: Boolean, thumbnail: Bitmap?, isRecommend: Boolean) {}
        /** The "explore more" cell at the end of a list. */
        fun onExploreMoreClick() {}
        /** The Halloween pictures' purchase cell. */
        fun onUnlockHalloweenPicsClick() {}
    }

    /**
     * Receives every LoadState change from the current paging data source once
     * onCurrentListChanged has attached an observer.
     */
    fun interface ResultCallback {
        fun onResult(result: LoadState)
    }

    /**
     * Holds a native banner that spans every column in a staggered grid; onBindViewHolder loads or
     * tears down its ad.
     */
    class AdViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adBannerView: NativeBannerView

        init {
            // The layout must contain a view with id ad, or this lookup fails when the holder is
            // created.
            adBannerView = itemView.findViewById(R.id.ad)
            adBannerView.isCompact = false

            (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    /**
     * Full-width cell at the end of a list; a tap on either its icon or its text reaches
     * onExploreMoreClick.
     */
    class ExploreMoreViewHolder(context: Context, itemView: View, listener: TaskActionListener?) : RecyclerView.ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }

        init {
            val ivIcon: AppCompatImageView = itemView.findViewById(R.id.iv_icon)
            val tvText: AppCompatTextView = itemView.findViewById(R.id.tv_text)

            // Both views start hidden, so the cell shows nothing until other code makes them
            // visible.
            ivIcon.visibility = View.GONE
            tvText.visibility = View.GONE

            ivIcon.setOnClickListener { listener?.onExploreMoreClick() }
            tvText.setOnClickListener { listener?.onExploreMoreClick() }

            (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    class GiftViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }

        init {
            // The gift header only takes the tap, so it does not reach the list below.
            itemView.setOnClickListener { }
        }
    }

    /**
     * The purchase cell for the Halloween pictures; tapping anywhere on the row reaches
     * onUnlockHalloweenPicsClick.
     */
    class HalloweenViewHolder(
        context: Context,
        itemView: View,
        listener: TaskActionListener?,
    ) : RecyclerView.ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }
        /**
         * onBindViewHolder fills this with footerText when that is non-null; otherwise it keeps
         * the layout's own text.
         */
        val unlockPriceView: AppCompatTextView = itemView.findViewById(R.id.tv_unlock_halloween_price)

        init {
            // Logged each time a holder is created, not each time one is bound, so a recycled cell
            // logs once.
            Analytics.logEvent("HalloweenList_IAPButton_onCreate")
            itemView.setOnClickListener { listener?.onUnlockHalloweenPicsClick() }
        }
    }

    /**
     * Main viewholder for painting task items.
     */
    open class PaintingTaskViewHolder(
        itemView: View,
        val listener: TaskActionListener?,
        val layoutMode: Int,
    ) : RecyclerView.ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }

        /**
         * Most views here are nullable because the several layouts inflated into this holder do
         * not all contain them; setters skip the missing ones.
         */
        val loadingView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val tagView: AppCompatImageView? = itemView.findViewById(R.id.iv_tag)

        val tagShimmerLayout: ShimmerFrameLayout? = itemView.findViewById(R.id.shimmer_layout)
        val tagShimmerView: AppCompatImageView? = itemView.findViewById(R.id.iv_tag_shimmer)
        val newShimmerLayout: ShimmerFrameLayout? = itemView.findViewById(R.id.new_shimmer_layout)
        val newTagShimmerView: AppCompatImageView? = itemView.findViewById(R.id.iv_new_tag_shimmer)

        val doneLabelView: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        val progressLabelView: AppCompatImageView? = itemView.findViewById(R.id.iv_progress_label)
        private val maskView: AppCompatImageView? = itemView.findViewById(R.id.iv_mask)

        val videoAdView: AppCompatImageView? = itemView.findViewById(R.id.iv_video_ad)
        @JvmField val collectView: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)
        val newView: AppCompatImageView? = itemView.findViewById(R.id.iv_new)
        val musicView: AppCompatImageView? = itemView.findViewById(R.id.iv_music)
        val fbLabelView: AppCompatImageView? = itemView.findViewById(R.id.iv_fb_label)

        private var borderView: FrameLayout? = null
        val containerView: View? = itemView.findViewById(R.id.cl_container)
        private val collectClickView: ItemClickCollectView? = itemView.findViewById(R.id.collect_view)
        private val localBorderCard: CardView? = itemView.findViewById(R.id.card_local_border)
        private val notHighlightView: View? = itemView.findViewById(R.id.not_highlight_area)

        val diamondContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_diamond_container)
        val diamondCountView: AppCompatTextView? = itemView.findViewById(R.id.tv_diamond_count)

        val badgeQuestView: AppCompatImageView? = itemView.findViewById(R.id.iv_badge_quest)

        /**
         * Only a holder bound at position 0 receives the adapter's shared flow. On other holders
         * this stays null, so startAnimationLoop emits nothing for them.
         */
        var imageStateFlow: MutableSharedFlow<Boolean>? = null
        /**
         * The item from the latest bindItemExtras call; binding in layoutMode 4 does not update
         * it.
         */
        var boundItem: PaintingTaskBrief? = null

        /**
         * Clipping to the outline lets a rounded background shape also round the picture's
         * corners.
         */
        init {
            previewView.clipToOutline = true
            tagView?.clipToOutline = true
        }

        /** Points the user at this picture: it pulses a few times, inviting the first tap. */
        fun showHintGuide(fragment: androidx.fragment.app.Fragment) {
            // The pulse is skipped for a fragment that is not attached.
            if (!fragment.isAdded) return
            // Scales to 108% around the cell's center. A repeat count of 3 in reverse mode gives
            // four 400 ms passes (grow, shrink, grow, shrink), so the cell ends at normal size
            // after 1.6 s.
            val pulse = ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            pulse.duration = 400
            pulse.repeatCount = 3
            pulse.repeatMode = Animation.REVERSE
            itemView.startAnimation(pulse)
        }

        /**
         * Each call starts a new main-thread coroutine that emits true into the shared flow, if
         * this holder has one.
         */
        fun startAnimationLoop() {
            CoroutineScope(Dispatchers.Main).launch {
                imageStateFlow?.emit(true)
            }
        }

        /**
         * An icon id of 0 hides the tag. The image is set before toggleShimmer runs, so the
         * shimmer copies the new drawable and not the previous one.
         */
        fun setTagIcon(@DrawableRes iconResId: Int, newValue: Int, showShimmer: Boolean) {
            if (iconResId != 0) {
                tagView?.visibility = View.VISIBLE
                tagView?.setPadding(newValue, newValue, newValue, newValue)
                tagView?.setImageResource(iconResId)
            } else {
                tagView?.visibility = View.GONE
            }

            toggleShimmer(tagShimmerView, tagShimmerLayout, tagView, showShimmer)
        }

        /**
         * Lays a shimmering copy of sourceImageView over it by matching its padding and margins.
         * Returns at once when there is no source view, and low-end devices never shimmer.
         */
        fun toggleShimmer(
            shimmerContentView: AppCompatImageView?,
            shimmerLayout: ShimmerFrameLayout?,
            sourceImageView: AppCompatImageView?,
            show: Boolean,
        ) {
            sourceImageView ?: return

            val canShowShimmer = show && !PaintingApplication.isLowEndDevice
            if (canShowShimmer) {
                shimmerLayout?.visibility = View.VISIBLE
                shimmerLayout?.setPadding(
                    sourceImageView.paddingLeft,
                    sourceImageView.paddingTop,
                    sourceImageView.paddingRight,
                    sourceImageView.paddingBottom,
                )

                // Margins are copied only when both views use margin layout params; otherwise the
                // shimmer keeps its own margins.
                val sourceMarginParams = sourceImageView.layoutParams as? ViewGroup.MarginLayoutParams
                val shimmerMarginParams = shimmerLayout?.layoutParams as? ViewGroup.MarginLayoutParams

                if (sourceMarginParams != null && shimmerMarginParams != null) {
                    shimmerMarginParams.setMargins(
                        sourceMarginParams.leftMargin,
                        sourceMarginParams.topMargin,
                        sourceMarginParams.rightMargin,
                        sourceMarginParams.bottomMargin,
                    )
                    shimmerLayout?.layoutParams = shimmerMarginParams
                }
                shimmerLayout?.startShimmer()

                // The shimmer shows a copy of the source's current drawable, so the source image
                // has to be set before this call.
                shimmerContentView?.visibility = View.VISIBLE
                shimmerContentView?.setImageDrawable(sourceImageView.drawable)
            } else {
                shimmerLayout?.visibility = View.GONE
                shimmerLayout?.stopShimmer()
                shimmerContentView?.visibility = View.GONE
            }
        }

        /**
         * A price of 0 hides the diamond badge. Any other price shows it and hides the video-ad
         * icon, because the two are not shown together.
         */
        fun setDiamondPrice(diamondPrice: Int) {
            if (diamondPrice == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountView?.text = diamondPrice.toString()
                videoAdView?.visibility = View.GONE
            }
        }

        /**
         * A visible diamond badge always wins. bindItemExtras sets the price before calling this,
         * so a priced item keeps its video icon hidden even when visible is true.
         */
        open fun setVideoAdVisible(visible: Boolean) {
            if (diamondContainer != null && diamondContainer.visibility == View.VISIBLE) {
                videoAdView?.visibility = View.GONE
            } else {
                videoAdView?.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }

        /**
         * The done label shows at 100% or above, or always when it is a ProgressIndicator, which
         * then shows the percentage. The progress label shows only from 1 to 99: at 45 it reads
         * 45, while at 0 or 100 it is hidden.
         */
        @SuppressLint("ObjectAnimatorBinding")
        open fun setProgress(percentage: Int) {
            if (percentage >= 100 || doneLabelView is ProgressIndicator) {
                doneLabelView.visibility = View.VISIBLE
                if (doneLabelView is ProgressIndicator) {
                    (doneLabelView as? ProgressIndicator)?.setProgress(percentage)
                }
            } else {
                doneLabelView.visibility = View.GONE
            }

            val indicator = progressLabelView as? ProgressIndicator
            if (indicator != null) {
                if (percentage >= 100 || percentage <= 0) {
                    indicator.visibility = View.GONE
                } else {
                    indicator.setProgress(percentage)
                    indicator.visibility = View.VISIBLE
                }
            }
        }

        open fun loadPreview(path: String, index: Int, animatedSet: LinkedHashSet<Int>) {
            loadingView?.visibility = View.VISIBLE
            // Clearing to transparent first stops a recycled cell from briefly showing the
            // previous item's picture.
            previewView.setImageResource(android.R.color.transparent)

            if (!ActivityUtils.isContextAlive(previewView.context)) return

            // Posting defers the load to a later main-loop pass; the context can be destroyed by
            // then, so it is checked again inside.
            previewView.post {
                if (ActivityUtils.isContextAlive(previewView.context)) {
                    Glide.with(previewView).load(path).into(previewView)
                    loadingView?.visibility = View.GONE
                }
            }
        }

        /**
         * Finds the border frame by the resource name border_img at run time and keeps it for
         * later calls. If no such id exists it returns without changing anything, and the next
         * call looks again.
         */
        fun setBorderBackground(resourceId: Int, brief: PaintingTaskBrief) {
            if (borderView == null) {
                // The context falls back from the weak reference to the stored application and
                // then to the application instance; the last step throws if all three are null.
                val resourcesContext: Context = ContextRef.contextRef?.get()
                    ?: AppContextHolder.application
                    ?: PaintingApplication.instance!!
                val resources = resourcesContext.resources
                val packageContext: Context = ContextRef.contextRef?.get()
                    ?: AppContextHolder.application
                    ?: PaintingApplication.instance!!
                val borderResId = resources.getIdentifier("border_img", "id", packageContext.packageName)

                if (borderResId == 0) {
                    return
                }
                borderView = itemView.findViewById(borderResId)
            }

            borderView?.setBackgroundResource(resourceId)
        }
    }

    /**
     * Holds the image and cancel button of a cell that links elsewhere; onBindViewHolder wires its
     * image, click and analytics.
     */
    class TransferViewHolder(context: Context, itemView: View, val listener: TaskActionListener?) : RecyclerView.ViewHolder(itemView) {
        companion object {
            private const val DEFAULT_VALUE = 0
        }
        val loadingView: ItemLoadingView = itemView.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val cancelView: AppCompatImageView = itemView.findViewById(R.id.iv_cancel)
    }

    /**
     * Hooks for subclasses, all off by default: a non-zero customLayoutRes replaces the default
     * grid cell layout, and the three flags change layout, pricing and ad choices.
     */
    open val customLayoutRes: Int
        get() = 0
    open val isDiscountAvailable: Boolean
        get() = false
    open val isWideLayout: Boolean
        get() = false
    protected open val isRecommendList: Boolean
        get() = false

    /**
     * The staggered flag is computed once, on first read, by StaggeredLazyInit and then reused for
     * the adapter's lifetime.
     */
    private val staggeredLazy = lazy(StaggeredLazyInit(this))
    open val isStaggeredLayout: Boolean by staggeredLazy
    /**
     * While this is 0, every bind of a picture cell posts a DispatchingRunnable on the cell's
     * view.
     */
    var initialPosition = 0

    /**
     * Ids follow adapter positions, so an item that moves to another position gets a new id.
     */
    final override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Listed view types and, when enabled, the last position fill the whole row; every other cell
     * takes one span. The last-position rule needs footerSpanEnabled, no excludeLast and
     * ModuleFlags.enableModule all together.
     */
    private class WideSpanSizeLookup(
        private val adapter: BaseTaskAdapter,
        private val spanCount: Int,
        private val footerSpanEnabled: Boolean,
        private val layoutManager: GridLayoutManager,
        private val excludeLast: Boolean,
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Listed view types fill the whole row. Otherwise the full row goes to the last position
         * under the footer rule, to position 0 of an OptionalGridAdapter that is showing its empty
         * state, or to position 0 of any PaintingTaskAdapter; every other cell takes one column.
         */
        override fun getSpanSize(position: Int): Int {
            return when (adapter.getItemViewType(position)) {
                15, 19, 20, 21, 22, 23, 24, 26, 27 -> spanCount
                else -> if (footerSpanEnabled && position == layoutManager.itemCount - 1 && !excludeLast && ModuleFlags.enableModule) {
                    spanCount
                } else if (adapter is OptionalGridAdapter && adapter.showingEmpty && position == 0) {
                    spanCount
                } else if (adapter is PaintingTaskAdapter && position == 0) {
                    spanCount
                } else {
                    1
                }
            }
        }
    }

    /**
     * minionsStyle is a fixed false, so the minions layout branch in onCreateViewHolder is never
     * taken.
     */
    private val minionsStyle = false
    /**
     * Backs the adapter in place of the paged list whenever useOriginalList is false;
     * applyFilteredList fills it and submitList clears it.
     */
    private val tempList = ArrayList<PaintingTaskBrief>()
    private var useOriginalList = true

    var listener: TaskActionListener? = null
    var callback: ResultCallback? = null

    /**
     * Every holder gets its listener from here, so a subclass can override it to route cell events
     * elsewhere.
     */
    open fun getTaskActionListener(): TaskActionListener? {
        return listener
    }

    /**
     * Creates and binds a fresh item view for the given position, reusing the parent of [oldViewHolder].
     */
    fun createItemView(oldViewHolder: RecyclerView.ViewHolder, position: Int): View? {
        // Returns null when the old holder is not attached to a parent, since the new view is
        // inflated against that parent.
        val group = oldViewHolder.itemView.parent as? ViewGroup ?: return null
        // The holder is created and bound right away and is not registered with the RecyclerView;
        // only its item view is returned.
        val holder = onCreateViewHolder(group, getItemViewType(position))
        bindItemExtras(holder, position)
        if (holder is PaintingTaskViewHolder) {
            var params: ViewGroup.LayoutParams? = null
            val layoutParams = holder.containerView?.layoutParams
            if (layoutParams != null) {
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // Zeroing the container's margins makes the standalone copy fill its own
                    // bounds without the grid spacing.
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    layoutParams.marginStart = 0
                    layoutParams.marginEnd = 0
                }
                params = layoutParams
            }
            holder.containerView?.layoutParams = params
            holder.containerView?.requestLayout()
        }
        return holder.itemView
    }

    fun createLayoutManager(adapter: BaseTaskAdapter, footerSpanEnabled: Boolean, excludeLast: Boolean): RecyclerView.LayoutManager {
        // Column count comes from the screen: smallestScreenWidthDp of 600 or more gives 4
        // columns, so a 720 dp tablet gets 4 and a 360 dp phone gets 2.
        val columns = if (context.resources.configuration.smallestScreenWidthDp >= 600) 4 else 2
        return if (isStaggeredLayout) {
            StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
        } else {
            val gridLayoutManager = GridLayoutManager(context, columns)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            gridLayoutManager.spanSizeLookup = WideSpanSizeLookup(adapter, columns, footerSpanEnabled, gridLayoutManager, excludeLast)
            gridLayoutManager
        }
    }

    fun createItemDecoration(resources: Resources): ItemDecorationSpacing {
        return if (isStaggeredLayout) {
            // Staggered grids use a spacing of 5 dp converted to pixels; plain grids use the
            // half-margin dimension resource.
            ItemDecorationSpacing(2, 0, ActivityUtils.toPixelSize(DisplayUtils.dpToPx(5.0f)))
        } else {
            ItemDecorationSpacing(2, 0, resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin))
        }
    }

    public override fun getItem(position: Int): PaintingTaskBrief? {
        return try {
            // In filtered mode positions map straight onto tempList, with no header offset.
            if (!useOriginalList) {
                tempList[position]
            } else {
                // With a header, adapter position 0 is the header, so item n sits at adapter
                // position n + 1.
                if (hasHeader) {
                    super.getItem(position - 1)
                } else {
                    super.getItem(position)
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // Any position the backing list rejects, including the header's -1, yields null
            // instead of throwing; callers treat null as "nothing to bind".
            null
        }
    }

    override fun getItemCount(): Int {
        return if (!useOriginalList) {
            tempList.size
        } else {
            // The footer is added only when the count so far is positive. With 10 paged items, a
            // header and a footer this gives 12. An empty list without a header gives 0, and an
            // empty list with both gives 2.
            super.getItemCount()
                .plus(if (hasHeader) 1 else 0)
                .run { if (this > 0) plus(if (hasFooter) 1 else 0) else this }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The header type applies only in paged mode, matching the header offset in getItem.
        if (hasHeader && useOriginalList && position == 0) {
            return 1
        }
        // The footer check comes before any item-based type, so the last slot is the footer even
        // if an item could be read there.
        if (hasFooter && position == itemCount - 1) {
            return 4
        }
        // In a plain, non-wide grid with layoutMode 1, isPromotionItem is true for every position,
        // so no cell reaches the task-type checks below.
        if (isPromotionItem(position)) {
            return 3
        }
        // Item-based types are checked in this order, so an item that is both taskType 3 and blind
        // gets type 12.
        if (getItem(position)?.taskType == 3) {
            return 12
        }
        if (getItem(position)?.isBlind == true) {
            return 13
        }
        if (getItem(position)?.taskType == 5) {
            return 17
        }
        if (getItem(position)?.taskType == 6) {
            return 18
        }
        return 2
    }

    fun isSpecialItem(position: Int): Boolean {
        val itemViewType = getItemViewType(position)
        return itemViewType == 12 || itemViewType == 18 || itemViewType == 28
    }

    /**
     * The first and last on-screen items that have a video preview but no local preview image;
     * updateVideoPreviewRange keeps these two up to date.
     */
    var firstVideoItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    var lastVideoItem: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)

    /**
     * Rebinds only cells whose video role changes. If the old first and last were 3 and 7 and the
     * new ones are 5 and 7, it rebinds 3 because it left, and 5 because it joined; 7 is left
     * alone. Low-end devices skip all of this.
     */
    fun updateVideoPreviewRange(startPos: Int, endPos: Int) {
        if (PaintingApplication.isLowEndDevice) return

        // Positions with no readable item are dropped before the search.
        val indexedItems = (startPos..endPos).mapNotNull { position -> getItem(position)?.let { item -> Pair(position, item) } }
        val newFirst = indexedItems.find { it.second.hasVideoPreview() && getPreviewImagePath(it.second) == null }

        // When only one item qualifies, newLast is null so the same cell is not tracked twice.
        val newLast = indexedItems.findLast { it.second.hasVideoPreview() && getPreviewImagePath(it.second) == null }.takeIf { it != newFirst }

        // An old entry is rebound only when it is neither of the new pair; refreshVideoPreview
        // then checks that it still qualifies.
        if (firstVideoItem.first != newFirst?.first && firstVideoItem.first != newLast?.first) {
            refreshVideoPreview(firstVideoItem.second, firstVideoItem.first)
        }

        if (lastVideoItem.first != newFirst?.first && lastVideoItem.first != newLast?.first) {
            refreshVideoPreview(lastVideoItem.second, lastVideoItem.first)
        }

        // A new entry is rebound only when it was not already tracked in either slot.
        if (firstVideoItem.first != newFirst?.first && lastVideoItem.first != newFirst?.first) {
            refreshVideoPreview(newFirst?.second, newFirst?.first)
        }

        if (firstVideoItem.first != newLast?.first && lastVideoItem.first != newLast?.first) {
            refreshVideoPreview(newLast?.second, newLast?.first)
        }

        // The pair is saved last so that every comparison above uses the previous pass's values.
        firstVideoItem = Pair(newFirst?.first, newFirst?.second)
        lastVideoItem = Pair(newLast?.first, newLast?.second)
    }

    fun refreshVideoPreview(item: PaintingTaskBrief?, position: Int?) {
        // Null arguments, or an item that has gained a local image since, cause no change notice.
        if (item != null && position != null && item.hasVideoPreview() && getPreviewImagePath(item) == null) {
            notifyAdapterItemChanged(position)
        }
    }

    /** Notifies a change at an adapter position; the header observers add the header slot back. */
    private fun notifyAdapterItemChanged(position: Int) {
        notifyItemChanged(if (hasHeader) position - 1 else position)
    }

    /**
     * Prefers the saved preview file and falls back to the contour image; returns null when
     * neither path is set or exists on disk.
     */
    fun getPreviewImagePath(item: PaintingTaskBrief): String? {
        val thumbnail = PaintingTask.getPreviewPath(context, item.id)
        val contour = PaintingTask.getContourImagePath(context, item.id)
        return when {
            thumbnail.isNullOrEmpty().not() && File(thumbnail).exists() -> thumbnail
            contour.isNullOrEmpty().not() && File(contour).exists() -> contour
            else -> null
        }
    }

    /**
     * Plain, non-wide grids decide by layoutMode alone, the same answer for every position;
     * staggered or wide lists decide per item by taskType 1.
     */
    fun isPromotionItem(position: Int) = if (!isStaggeredLayout && !isWideLayout) {
        layoutMode == 1
    } else {
        getItem(position)?.let { it.taskType == 1 } ?: false
    }

    /**
     * Positions that have started an animation loop or a GIF. The touch listener gives the
     * press-down shrink only to these positions.
     */
    var animatedPositions = linkedSetOf<Int>()

    /**
     * Ad holders are added here when created and held weakly, so the list does not keep recycled
     * holders alive.
     */
    var weakHolders = ArrayList<WeakReference<RecyclerView.ViewHolder?>>()

    /**
     * Last-modified time of each item's preview file by id, used by applyFilteredList to spot
     * pictures that changed on disk.
     */
    private val fileModTimes: LinkedHashMap<String, Long> = linkedMapOf()
    /**
     * Shared by the whole adapter: each bind at position 0 resets it to false, and
     * startAnimationLoop sets it to true.
     */
    var imageStateFlow = MutableStateFlow(false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var layoutId: Int
        // layoutMode 4 ignores the view type and uses the promotion layout for every cell, header
        // and ad slots included.
        if (layoutMode == 4) {
            return PaintingTaskViewHolder(
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_painting_task_brief_promotion_item, parent, false),
                listener = getTaskActionListener(),
                layoutMode = layoutMode,
            )
        } else if (viewType == 1) {
            return GiftViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_gift_item, parent, false))
        } else if (viewType == 11) {
            return HalloweenViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_halloween_iab_item, parent, false), getTaskActionListener())
        } else if (viewType == 4) {
            return ExploreMoreViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_explore_more, parent, false), getTaskActionListener())
        } else if (viewType == 12) {
            layoutId = if (isRecommendList) {
                R.layout.layout_recommend_list_ad_banner
            } else {
                R.layout.layout_category_list_ad_banner
            }
            // The ad layout depends on isRecommendList; the new holder is also kept in
            // weakHolders.
            val adViewHolder = AdViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false))
            weakHolders.add(WeakReference(adViewHolder))
            return adViewHolder
        } else if (viewType == 17) {
            return TransferViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_category_list_transfer_item, parent, false), getTaskActionListener())
        } else if (viewType == 18) {
            return TransferViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_recommend_list_transfer_item, parent, false), getTaskActionListener())
        }

        // Picture cells: in wallpaper mode, a plain grid uses the margin layout, and a staggered
        // grid uses the staggered wallpaper layout for type 3 and the staggered margin layout
        // otherwise. Outside wallpaper mode, a staggered type 3 cell and a grid promotion cell use
        // wallpaper layouts; other cells fall through to the span, staggered and custom-layout
        // choices.
        layoutId = if (isWallpaperMode) {
            if (!isStaggeredLayout) {
                R.layout.layout_painting_task_brief_item_margin
            } else if (viewType != 3) {
                R.layout.layout_painting_task_brief_staggered_item_margin
            } else {
                R.layout.layout_painting_task_brief_staggered_wallpaper_item
            }
        } else if (!isStaggeredLayout || viewType != 3) {
            if ((isStaggeredLayout || layoutMode != 1) && (!isWideLayout || viewType != 3)) {
                if (spanCount == 2 && !isStaggeredLayout) {
                    R.layout.layout_painting_task_brief_item_margin
                } else if (minionsStyle) {
                    R.layout.layout_painting_task_brief_item_minions
                } else if (isStaggeredLayout) {
                    R.layout.layout_painting_task_brief_staggered_item_margin
                } else if (customLayoutRes != 0) {
                    customLayoutRes
                } else {
                    R.layout.layout_painting_task_brief_item_margin
                }
            } else {
                R.layout.layout_painting_task_brief_wallpaper_item
            }
        } else {
            R.layout.layout_painting_task_brief_staggered_wallpaper_item
        }
        // The holder's layoutMode records whether the cell is a promotion one (type 3 → 1), not
        // the adapter's mode.
        return PaintingTaskViewHolder(
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false),
            listener = getTaskActionListener(),
            layoutMode = if (viewType == 3) 1 else 0,
        )
    }

    /**
     * The data source and observer currently attached, kept so that the next list change can
     * detach them.
     */
    private var loadStateSource: PagingDataSource? = null
    private var loadStateObserver: Observer<LoadState>? = null

    final override fun onCurrentListChanged(currentList: PagedList<PaintingTaskBrief>?) {
        super.onCurrentListChanged(currentList)
        // Detaching first means a replaced data source no longer reports into callback.
        loadStateObserver?.let { loadStateSource?.loadState?.removeObserver(it) }
        val pagingDataSource = currentList?.dataSource as? PagingDataSource

        if (pagingDataSource != null) {
            val loadState = pagingDataSource.loadState
            val owner = lifecycleOwner
            // No observer is attached without a lifecycle owner or while the owner is still
            // INITIALIZED; such lists report no load states.
            if (owner != null && owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                // Observing through the owner lets LiveData drop this observer when the owner is
                // destroyed.
                val observer = Observer<LoadState> { state -> callback?.onResult(state) }
                loadState.observe(owner, observer)
                loadStateSource = pagingDataSource
                loadStateObserver = observer
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PaintingTaskViewHolder -> {
                // A position without an item, such as a placeholder, is left unbound.
                val item = getItem(position) ?: return
                // Only the holder at position 0 gets the shared flow, and each such bind first
                // resets it to false.
                if (position == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        imageStateFlow.emit(false)
                    }
                    viewHolder.imageStateFlow = imageStateFlow
                }

                bindItemExtras(viewHolder, position)

                // A tap opens the picture: the listeners handle it in onItemLongPress.
                viewHolder.itemView.setOnClickListener { listener?.onItemLongPress(position, item) }

                if (initialPosition == 0) {
                    viewHolder.itemView.post(DispatchingRunnable(20, this, viewHolder))
                }

                // Only on press-down, for an enabled item at a position in animatedPositions, the
                // cell shrinks to 90% around its center over 300 ms. Returning false leaves the
                // click and long-click handling untouched.
                val onTouchListener = object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        // bindingAdapterPosition is read at touch time, so the check follows the
                        // cell's current position and not the one it was bound at.
                        if (animatedPositions.contains(viewHolder.bindingAdapterPosition).not()) return false

                        if (!item.isEnable) return false

                        if (v != null && event?.action == MotionEvent.ACTION_DOWN) {
                            val animation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                            animation.duration = 300
                            v.startAnimation(animation)
                        }
                        return false
                    }
                }

                // The long press works only when both the touch effect and the collect button flag
                // are on; otherwise the cell handles taps alone.
                if (touchEffectEnabled && showCollectButton) {
                    viewHolder.itemView.setOnTouchListener(onTouchListener)
                    viewHolder.itemView.setOnLongClickListener { cell ->
                        // A long press lifts a copy of the cell over the list and asks for the
                        // picture's preview at the cell's place on screen.
                        val thumbnail = (viewHolder.previewView.drawable as? BitmapDrawable)?.bitmap
                            ?: return@setOnLongClickListener false
                        // Returning false above, when the preview is not yet a bitmap, leaves the
                        // long press unconsumed.
                        val copy = AppCompatImageView(cell.context).apply { setImageBitmap(thumbnail) }
                        // Filled by getLocationOnScreen with the cell's x and y in screen pixels,
                        // and passed on as the preview's location.
                        val location = IntArray(2)
                        cell.getLocationOnScreen(location)
                        listener?.onLongPressDrag(true, cell, copy)
                        listener?.onShareRequested(location, item, position, item.isCollect == 1, thumbnail, false)
                        true
                    }
                }

                // Every bind of a picture cell outside wallpaper mode counts a click for its id,
                // so scrolling a cell back into view counts again.
                if (!isWallpaperMode) {
                    Analytics.countClick(item.id)
                }
            }

            is TransferViewHolder -> {
                val item = getItem(position) ?: return

                val transferImgUrl = item.transferImg
                val transferLinkUrl = item.transferUrl

                run bindTransfer@{
                    if (transferImgUrl != null) {
                        // The width is read at bind time and passed to Glide as the target width
                        // of the request.
                        val viewWidth = viewHolder.previewView.width
                        // A detached context skips both the image and the link binding.
                        if (!ActivityUtils.isContextAlive(viewHolder.previewView.context)) return@bindTransfer
                        viewHolder.loadingView.visibility = View.VISIBLE
                        Glide.with(viewHolder.previewView).load(transferImgUrl)
                            .override(viewWidth, 0)
                            .into(viewHolder.previewView)
                        viewHolder.loadingView.visibility = View.GONE
                    }

                    if (transferLinkUrl != null) {
                        // A cancel tap goes to TransferClickListener together with the link and
                        // this holder.
                        viewHolder.cancelView.setOnClickListener(TransferClickListener(16, transferLinkUrl, viewHolder))
                    }
                }

                viewHolder.itemView.setOnClickListener { listener?.onItemAction(position, item) }

                // Type 17 cells log as category entrances and type 18 cells as tag entrances, each
                // with the link as the app value.
                if (getItemViewType(position) == 17) {
                    Analytics.logEvent(BundleUtils.createBundle("type", "category").also {
                        it.putString("app", item.transferUrl)
                    }, "AppTransfer_Entrance_onCreate")
                } else if (getItemViewType(position) == 18) {
                    Analytics.logEvent(BundleUtils.createBundle("type", "tag").also {
                        it.putString("app", item.transferUrl)
                    }, "AppTransfer_Entrance_onCreate")
                }
            }

            is AdViewHolder -> {
                val bannerView: NativeBannerView = viewHolder.adBannerView
                // With ads enabled, the old banner content is cleared and a new ad loads with the
                // application context. Otherwise the banner is hidden and its current ad is
                // destroyed and dropped.
                if (AdSettings.adEnabled) {
                    bannerView.container?.removeAllViews()
                    bannerView.loadingView?.visibility = View.VISIBLE
                    bannerView.loadAd(bannerView.context.applicationContext)
                } else {
                    bannerView.visibility = View.GONE
                    bannerView.container?.removeAllViews()
                    bannerView.currentAd?.destroy()
                    bannerView.currentAd = null
                }
            }

            is HalloweenViewHolder -> {
                // A null footerText leaves whatever price text the view already shows.
                footerText?.let {
                    viewHolder.unlockPriceView.text = it
                }
            }
        }
    }

    /**
     * Switches the adapter to tempList and removes any item whose id is in HiddenTaskIds.ids. A
     * list of the same non-zero size gets per-position change notices; any other list gets a full
     * refresh.
     */
    open fun applyFilteredList(originList: List<PaintingTaskBrief>) {
        useOriginalList = false
        val filteredList = originList
            .filter { item -> item.id !in HiddenTaskIds.ids }

        // Per position, a notice is sent when the element differs, when it is UGC, or when its
        // preview file's time differs from the stored one. The first look at an id always counts
        // as a change and stores the time.
        if (filteredList.size == tempList.size && filteredList.isNotEmpty()) {
            val indexList = mutableListOf<Int>()
            filteredList.forEachIndexed { index, element ->
                if (element != tempList[index]) {
                    indexList.add(index)
                } else if (element.isUgc) {
                    indexList.add(index)
                } else {
                    try {
                        val thumbPath = getPreviewImagePath(element)
                        // A missing preview file counts as time 0, so an item that never had a
                        // file stops being flagged once 0 is stored.
                        val thumbTime = thumbPath?.let {
                            File(it).lastModified()
                        } ?: 0L

                        val storeThumbTime = fileModTimes[element.id]

                        if (storeThumbTime == null || (storeThumbTime != thumbTime)) {
                            fileModTimes[element.id] = thumbTime
                            indexList.add(index)
                        }
                    } catch (e: SecurityException) {
                        e.message
                        // If the file time cannot be read, the position is refreshed anyway.
                        indexList.add(index)
                    }
                }
            }

            // The list is replaced before the notices go out, so the rebinds read the new items.
            tempList.clear()
            tempList.addAll(filteredList)

            indexList.forEach {
                notifyAdapterItemChanged(it)
            }
        } else {
            tempList.clear()
            tempList.addAll(filteredList)
            notifyDataSetChanged()
        }
    }

    /**
     * Bound items whose id appears here show no diamond price or video label; only setUnlockTasks
     * changes it.
     */
    var unlockTasks: List<UnlockTaskInfo>? = null
        private set

    /**
     * Price and label depend on this list for every cell, so all cells are rebound.
     */
    fun setUnlockTasks(unlockList: List<UnlockTaskInfo>) {
        unlockTasks = unlockList
        notifyDataSetChanged()
    }

    /**
     * Maps each registered observer to its header wrapper, so unregistering removes the wrapper
     * that was actually added.
     */
    private val headerObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (hasHeader) {
            val wrapper = HeaderOffsetObserver(observer)
            headerObservers[observer] = wrapper
            super.registerAdapterDataObserver(wrapper)
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Observers registered without a header have no entry here, so the observer itself is
        // removed.
        super.unregisterAdapterDataObserver(headerObservers.remove(observer) ?: observer)
    }

    /**
     * Going back to paged data empties tempList and makes the paged list the source again.
     */
    final override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)

        tempList.clear()
        useOriginalList = true
    }

    /**
     * Fills a picture cell's image, labels, progress, price and badges. Shared by onBindViewHolder
     * and createItemView, so both produce the same cell.
     */
    open fun bindItemExtras(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        if (holder is PaintingTaskViewHolder) {
            // In layoutMode 4 only the finished preview loads, or an empty path when there is
            // none, and all labels keep their layout state.
            if (layoutMode == 4) {
                holder.loadPreview(item.previewFinish ?: "", position, animatedPositions)
                return
            }
            holder.boundItem = item
            // A local preview image decides the image branch below; when it exists, it wins over
            // the remote preview unless the item is done.
            val previewPath: String? = getPreviewImagePath(item)

            // The new-tag shimmer starts only when the item is new; the music mark shows whenever
            // the item has music.
            if (showTagLabels) {
                val hasNew = item.isNew
                holder.newView?.run {
                    visibility = if (hasNew) {
                        holder.toggleShimmer(holder.newTagShimmerView, holder.newShimmerLayout, this, true)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                val hasMusic = item.music != null
                holder.musicView?.visibility = if (hasMusic) View.VISIBLE else View.GONE
            } else {
                holder.newView?.visibility = View.GONE
                holder.musicView?.visibility = View.GONE
            }

            // A resource id of 0 takes away the border frame's background.
            if (showProgressLabel) {
                holder.setBorderBackground(0, item)
            }

            when {
                // Image choice: a done item loads its finished preview, an item with a local image
                // loads that file, and any other item loads the blind placeholder or the remote
                // preview.
                item.executeStatus == ExecuteStatus.Done -> {
                    holder.loadPreview(item.previewFinish ?: item.getPreview(useThumbnail, !isPromotionItem(position)), position, animatedPositions)
                }
                previewPath != null -> {
                    val isProcessing = item.executeStatus == ExecuteStatus.Processing

                    // The loading view stays until the posted Glide request starts; a dead context
                    // leaves it showing.
                    holder.previewView.setImageResource(android.R.color.transparent)
                    holder.loadingView?.visibility = View.VISIBLE

                    if (ActivityUtils.isContextAlive(holder.previewView.context)) {
                        // A picture being painted changes on disk, so its cached image is skipped.
                        holder.previewView.post {
                            Glide.with(holder.previewView).load(File(previewPath))
                                .skipMemoryCache(isProcessing)
                                .into(holder.previewView)
                            holder.loadingView?.visibility = View.GONE
                        }
                    }
                    holder.startAnimationLoop()
                    animatedPositions.add(position)
                }
                else -> {
                    // Blind items show the fixed placeholder and count as animated without any
                    // download.
                    if (item.isBlind) {
                        holder.previewView.setImageResource(R.drawable.img_blind_preview)
                        holder.loadingView?.visibility = View.GONE
                        holder.startAnimationLoop()
                        animatedPositions.add(position)
                    } else {
                        holder.loadPreview(item.getPreview(useThumbnail, !isPromotionItem(position)), position, animatedPositions)
                    }
                    // On other than low-end devices a GIF preview, when present, is loaded after
                    // the still preview and replaces it.
                    if (PaintingApplication.isLowEndDevice.not() && item.gifPreview != null) {
                        val gifPreview = item.gifPreview
                        if (ActivityUtils.isContextAlive(holder.previewView.context) && gifPreview != null) {
                            holder.previewView.post {
                                Glide.with(holder.previewView).asGif().load(gifPreview).into(holder.previewView)
                                animatedPositions.add(position)
                            }
                        }
                    }
                }
            }

            // A done item with an animated GIF saved on disk swaps its finished preview for that
            // GIF.
            val animGif = PaintingTask.getAnimGif(context, item.id)
            if (item.executeStatus == ExecuteStatus.Done && File(animGif).exists()) {
                if (ActivityUtils.isContextAlive(holder.previewView.context)) {
                    holder.previewView.post {
                        Glide.with(holder.previewView).asGif().load(File(animGif)).into(holder.previewView)
                    }
                }
            }

            // Done items show 100% and no tag, items in progress show their percentage and no tag,
            // and all others show 0% plus a tag chosen below.
            if (item.executeStatus == ExecuteStatus.Done) {
                item.jigsawPiecesResId
                item.jigsawIsRotate
                holder.setProgress(100)
                holder.setTagIcon(0, 0, false)
            } else if (item.executeStatus == ExecuteStatus.Processing) {
                val percentage = item.percentage
                item.jigsawPiecesResId
                item.jigsawIsRotate
                holder.setProgress(percentage)
                holder.setTagIcon(0, 0, false)
            } else {
                item.jigsawPiecesResId
                item.jigsawIsRotate
                holder.setProgress(0)

                // Tag priority: top-1, top-2 and top-3 marks for the first three positions when
                // highlightTop3 is set, then dailyTag, then subScript. Unknown codes clear the
                // tag.
                if (highlightTop3 && position < 3) {
                    when (position) {
                        0 -> holder.setTagIcon(R.drawable.tag_top1, 0, false)
                        1 -> holder.setTagIcon(R.drawable.tag_top2, 0, false)
                        2 -> holder.setTagIcon(R.drawable.tag_top3, 0, false)
                        else -> holder.setTagIcon(0, 0, false)
                    }
                } else if (showTagLabels) {
                    when (item.dailyTag) {
                        1 -> holder.setTagIcon(R.drawable.tag_daily, 0, false)
                        2 -> holder.setTagIcon(R.drawable.tag_daily, 0, false)
                        3 -> holder.setTagIcon(R.drawable.tag_vip, 0, false)
                        4 -> holder.setTagIcon(R.drawable.tag_daily, 0, false)
                        else -> {
                            // Only the new tag (subScript -1) asks for a shimmer, and the music
                            // mark is dropped on low-end devices.
                            when (item.subScript) {
                                -8 -> {
                                    holder.setTagIcon(if (PaintingApplication.isLowEndDevice.not()) R.drawable.img_mark_music else 0, 0, false)
                                }
                                -1 -> {
                                    holder.setTagIcon(R.drawable.tag_new, ActivityUtils.toPixelSize(0.0f), true)
                                }
                                2 -> {
                                    holder.setTagIcon(R.drawable.tag_hot, 0, false)
                                }
                                3 -> {
                                    holder.setTagIcon(R.drawable.tag_special, 0, false)
                                }
                                4 -> {
                                    holder.setTagIcon(R.drawable.tag_wallpaper, 0, false)
                                }
                                5 -> {
                                    holder.setTagIcon(R.drawable.tag_featured, 0, false)
                                }
                                6 -> {
                                    holder.setTagIcon(R.drawable.tag_vip, 0, false)
                                }
                                7 -> {
                                    holder.setTagIcon(R.drawable.tag_gift, 0, false)
                                }
                                9 -> {
                                    holder.setTagIcon(R.drawable.tag_animated, 0, false)
                                }
                                10 -> {
                                    holder.setTagIcon(R.drawable.tag_blend, 0, false)
                                }
                                11 -> {
                                    holder.setTagIcon(R.drawable.tag_mystery, 0, false)
                                }
                                else -> {
                                    holder.setTagIcon(0, 0, false)
                                }
                            }
                        }
                    }
                } else {
                    holder.setTagIcon(0, 0, false)
                }
            }

            // The per-cell collect icon appears only when the touch effect is on and the
            // long-press path is off, and only for items that are not done.
            if (touchEffectEnabled && !showCollectButton) {
                val currentSpanCount = spanCount
                if (ModuleFlags.enableCollect && item.executeStatus != ExecuteStatus.Done) {
                    holder.collectView?.visibility = View.VISIBLE
                    if (item.isCollect == 0) {
                        holder.collectView?.setImageResource(R.drawable.ic_collect_inactivated)
                    } else {
                        holder.collectView?.setImageResource(R.drawable.ic_collect_activated)
                    }

                    // The touch listener gets the holder, the item and the span count as they
                    // stood at this bind.
                    holder.collectView?.setOnTouchListener(CollectButtonTouchListener(holder, item, currentSpanCount))
                } else {
                    holder.collectView?.visibility = View.GONE
                }
            }

            // The label follows hasHeader, so every cell in a list with a header shows it.
            val showFbLabel = hasHeader
            holder.fbLabelView?.visibility = if (showFbLabel) View.VISIBLE else View.GONE

            // An item counts as unlocked when any entry in unlockTasks has its id; a null list
            // unlocks nothing.
            val isUnlockedTime = unlockTasks?.any { it.taskId == item.id } == true
            // A price shows only for untouched, still-locked items outside wallpaper mode. With
            // halfPriceEnabled and isDiscountAvailable, 40 diamonds shows as 20.
            if (isUnlockedTime.not() && !isWallpaperMode && item.executeStatus == ExecuteStatus.None) {
                if (halloweenEnabled && item.isCertainTask("Halloween")) {
                    holder.setDiamondPrice(0)
                } else {
                    holder.setDiamondPrice(if (halfPriceEnabled && isDiscountAvailable) item.diamondPrice / 2 else item.diamondPrice)
                }
            } else {
                holder.setDiamondPrice(0)
            }

            if (ModuleFlags.showVideoAdLabel) {
                // The video label is hidden for unlocked items, during half price, when
                // hideVideoLabel is set, or when the item does not ask for it.
                holder.setVideoAdVisible(if (isUnlockedTime || halfPriceEnabled || hideVideoLabel || !item.showVideoLabel) {
                    false
                } else {
                    true
                })
            }

            // Badge images load from badgeUrl only while the cell's context is alive; with no
            // badge the view is hidden.
            if (ModuleFlags.enableBadgeQuest) {
                val badgeUrl = item.badgeUrl
                if (badgeUrl != null && ActivityUtils.isContextAlive(holder.itemView.context)) {
                    holder.badgeQuestView?.let { badgeView ->
                        badgeView.visibility = View.VISIBLE
                        Glide.with(holder.itemView.context)
                            .load(badgeUrl)
                            .into(badgeView)
                    }
                } else {
                    holder.badgeQuestView?.visibility = View.GONE
                }
            }
        }
    }

    /** Moves the paged list's change positions past the header slot at 0. */
    private class HeaderOffsetObserver(private val observer: RecyclerView.AdapterDataObserver) :
        RecyclerView.AdapterDataObserver() {
        /**
         * A full reset carries no positions, so it passes through as is.
         */
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            observer.onItemRangeChanged(positionStart + 1, itemCount)
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            observer.onItemRangeChanged(positionStart + 1, itemCount, payload)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            observer.onItemRangeInserted(positionStart + 1, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            observer.onItemRangeRemoved(positionStart + 1, itemCount)
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
    }

    companion object {

        /**
         * Items match by isSame. Contents count as equal only by equals, except for UGC,
         * Halloween, StoryEvent and badge items, which always count as changed so each new list
         * rebinds them.
         */
        val diffCallback: DiffUtil.ItemCallback<PaintingTaskBrief> = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                return oldItem.isSame(newItem)
            }

            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                return if (newItem.isUgc || newItem.isCertainTask("Halloween") || newItem.isCertainTask("StoryEvent") || newItem.badgeUrl != null) {
                    false
                } else {
                    oldItem == newItem
                }
            }
        }
    }
}
