/*
 * Shows a transparent, full-screen dialog over a task list after an item is long-pressed. It
 * places a hint bubble and a container of recommended tasks next to the pressed item, and it can
 * offer a collect toggle that is saved to the database. The companion show() either reuses the
 * dialog held in current or creates a new one, passing it the anchor location, task info, bitmap
 * size and listener. onViewCreated then binds the views, reads the screen size, starts loading
 * recommendations into a two-column grid, and posts the placement so it runs after layout. Grid
 * callbacks reach the external listener through forwardingListener. Every dismiss started from
 * inside the dialog clears current first.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.BaseTaskAdapter.TaskActionListener
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.view.ItemClickCollectView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * anchorLocation, setTaskInfo and setBitmap must be set before the view is created, because
 * onViewCreated and the placement methods read them; the companion show() sets all three before it
 * commits the fragment.
 */
class LongPressHintDialog : BaseDialogFragment() {

    /**
     * Both container layouts are public lateinit values assigned only in onViewCreated, so show()
     * checks isInitialized before it moves them on a dialog that is being reused.
     */
    lateinit var clContainer: ConstraintLayout
    lateinit var clLongPressHint: ConstraintLayout
    private lateinit var outside: ConstraintLayout
    private lateinit var tvGet: View
    private lateinit var block: View
    private lateinit var blockBottom: View
    private lateinit var ivCollect: ImageView
    private lateinit var ivLine: ImageView
    private lateinit var tvTitle: View
    private lateinit var rvFinishWithRecommendTaskList: RecyclerView
    private lateinit var collectView: ItemClickCollectView
    private lateinit var loadingBar: ProgressBar

    /**
     * Stays null until the first onDismiss, which fills in a default callback and then runs it.
     */
    private var dismissAction: (()->Unit)? = null

    /**
     * Raw screen x and y of the pressed item; both placement methods subtract the visible window
     * frame's left and top before using them.
     */
    var anchorLocation: IntArray = IntArray(2)

    val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * Keeps only the width and height, which the placement methods use to offset the layouts by
     * half the bitmap from the touch point.
     */
    fun setBitmap(result: Bitmap) {
        bitmapHeight = result.height
        bitmapWidth = result.width
    }

    /**
     * Zero until setBitmap runs, in which case placement offsets from the touch point by layout
     * size alone.
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    /**
     * Filled from the display metrics in onViewCreated; placeContainer compares positions against
     * half of each value to choose a screen quarter.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Pixel floor for the top edge in the top-half placements; onViewCreated resets it to 200.
     */
    private var minTopMargin: Int = 200
    /**
     * Installed as the grid adapter's listener. It passes item, dismiss, scroll, load-more and
     * long-press events to the external listener and ignores share, drag, collect and retry
     * callbacks.
     */
    private val forwardingListener = object : TaskActionListener {
        override fun onItemAction(position: Int, item: PaintingTaskBrief) {
            listener?.onItemAction(position, item)
        }

        override fun onDismiss() {
            listener?.onDismiss()
        }

        override fun onShareRequested(
            location: IntArray?,
            item: PaintingTaskBrief?,
            position: Int,
            isCustomImage: Boolean,
            result: Bitmap?,
            showGuide: Boolean
        ) {
        }

        override fun onScrollOffset(x: Float, y: Float) {
            listener?.onScrollOffset(x, y)
        }

        override fun onLongPressDrag(b: Boolean, view: View?, s: View?) {
        }

        override fun onLoadMore() {
            listener?.onLoadMore()
        }

        // Forwards the long press, logs two analytics events (the second only when this dialog
        // holds a task), then closes the dialog.
        override fun onItemLongPress(position: Int, item: PaintingTaskBrief) {
            listener?.onItemLongPress(position, item)

            Analytics.logEvent(Bundle().apply {
                putString("cardName", item.id)
                putString("from", "longpress")
            }, "RecommendList_Image_onClick")
            task?.let { it ->
                Analytics.logEvent(Bundle().apply {
                    putString("cardName", it.id)
                }, "ListLongPress_Image_onClick")
            }
            // Cleared before dismissing so that the next companion show() builds a new dialog
            // instead of updating this one.
            current = null
            dismissAllowingStateLoss()
        }

        override fun onCollectToggled(task: PaintingTaskBrief, collected: Boolean) {
        }

        override fun onRetry() {}
    }

    /**
     * External receiver of forwarded events; every call goes through a null-safe call, so events
     * are dropped while it is unset.
     */
    var listener: TaskActionListener? = null
    private var task: PaintingTaskBrief? = null
    /**
     * Stays -1 until setTaskInfo is called.
     */
    private var position: Int = -1
    /**
     * Null until setTaskInfo; onViewCreated sets up the collect controls only when it is non-null.
     */
    private var collectEnabled: Boolean? = null

    fun setTaskInfo(
        task: PaintingTaskBrief,
        position: Int,
        collectEnabled: Boolean
    ) {
        this.task = task
        this.position = position
        this.collectEnabled = collectEnabled
    }

    // Places the recommendation container beside the pressed item and picks the bubble
    // background according to the screen quarter the item is in.
    @SuppressLint("UseCompatLoadingForDrawables")
    fun placeContainer(touchX: Float, touchY: Float, hintLayout: ConstraintLayout) {
        // Returns without moving anything when the fragment is not attached to an activity.
        val context = activity ?: return

        val windowFrame = Rect()
        context.window.decorView.getWindowVisibleDisplayFrame(windowFrame)

        // Converts to coordinates relative to the visible frame, e.g. a frame top of 60 and a
        // touchY of 500 give y = 440.
        val x = touchX - windowFrame.left
        val y = touchY - windowFrame.top

        val layoutWidth = hintLayout.width
        val layoutHeight = hintLayout.height

        // Example: bitmapHeight 300, layoutHeight 900, y 440 gives 150 - 36 + 440 = 554;
        // bitmapWidth 300, layoutWidth 600, x 100 gives 150 - 80 + 100 = 170.
        var finalY = bitmapHeight * 1f / 2 - layoutHeight * 0.6f / 15 + y
        var finalX = bitmapWidth * 1f / 2 - layoutWidth * 0.8f / 6 + x

        val drawableId: Int

        // The quarter is chosen from the computed position, not the raw touch; on a 1080x2000
        // screen, (170, 554) is top-left, so img_longpress_1 is used.
        val isLeftSide = finalX < screenWidth / 2
        val isTopSide = finalY < screenHeight / 2

        when {
            isLeftSide && isTopSide -> {
                // Keeps the right edge on screen, e.g. finalX 600 with width 600 on a 1080 screen
                // becomes 480.
                if (finalX + layoutWidth > screenWidth) {
                    finalX = screenWidth.toFloat() - layoutWidth
                }
                finalY = finalY.coerceAtLeast(minTopMargin.toFloat())
                drawableId = R.drawable.img_longpress_1
                // The top cases show block and hide blockBottom, the bottom cases do the reverse,
                // so exactly one of the two is visible afterwards.
                block.visibility = View.VISIBLE
                blockBottom.visibility = View.GONE
            }

            isLeftSide -> {
                if (finalX + layoutWidth > screenWidth) {
                    finalX = screenWidth.toFloat() - layoutWidth
                }
                // Bottom cases lift the layout by 6.2/7 of its height (about 797 for 900) and then
                // keep its bottom at least 150 px above the screen bottom, e.g. finalY at most 950
                // for height 900 on a 2000 screen.
                finalY -= layoutHeight * 6.2f / 7
                if (finalY + layoutHeight > screenHeight - 150) {
                    finalY = screenHeight - 150f - layoutHeight
                }
                drawableId = R.drawable.img_longpress_3
                block.visibility = View.GONE
                blockBottom.visibility = View.VISIBLE
            }

            isTopSide -> {
                // Right-hand cases move left by 0.7 of the width, e.g. 420 for a 600-wide layout,
                // so the bubble sits to the left of the touch.
                finalX -= layoutWidth * 3.5f / 5
                finalY = finalY.coerceAtLeast(minTopMargin.toFloat())
                drawableId = R.drawable.img_longpress_2
                block.visibility = View.VISIBLE
                blockBottom.visibility = View.GONE
            }

            else -> {
                finalX -= layoutWidth * 3.5f / 5
                finalY -= layoutHeight * 6.2f / 7

                if (finalY + layoutHeight > screenHeight - 150) {
                    finalY = screenHeight - 150f - layoutHeight
                }

                drawableId = R.drawable.img_longpress_4
                block.visibility = View.GONE
                blockBottom.visibility = View.VISIBLE
            }
        }

        // Loads the chosen bubble background with the hint layout's own theme.
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, hintLayout.context.theme)
        hintLayout.background = drawable

        // Sets translation-based x and y, so the layout moves without a new layout pass.
        hintLayout.x = finalX
        hintLayout.y = finalY
        hintLayout.invalidate()
    }

    /**
     * Uses fixed offsets with no quarter choice or clamping. Example: bitmap 300x300, layout
     * 400x600, touch (100, 440) gives finalX = 150 - 93.3 + 100 = 156.7 and finalY = 150 - 52 +
     * 440 = 538.
     */
    fun placeHintLayout(touchX: Float, touchY: Float, hintLayout: ConstraintLayout) {
        val context = activity ?: return
        val layoutWidth = hintLayout.width
        val layoutHeight = hintLayout.height
        val finalX: Float
        val finalY: Float
        val windowFrame = Rect()
        context.window.decorView.getWindowVisibleDisplayFrame(windowFrame)
        val x = touchX - windowFrame.left
        val y = touchY - windowFrame.top
        finalY = bitmapHeight * 1f / 2 - layoutHeight * 1.3f / 15 + y
        finalX = bitmapWidth * 1f / 2 - layoutWidth * 1.4f / 6 + x
        hintLayout.x = finalX
        hintLayout.y = finalY
        block.visibility = View.VISIBLE
        blockBottom.visibility = View.GONE

        hintLayout.invalidate()
    }

    /**
     * current holds the dialog that show() treats as on screen; it is set by show() and cleared
     * before each dismissal the dialog starts itself.
     */
    companion object Helper {
        @JvmField var current: LongPressHintDialog? = null

        /**
         * Builds a non-cancelable dialog with is_collect false and does not touch current; the
         * caller still has to supply the anchor, task, bitmap and listener.
         */
        fun newInstance(isHint: Boolean): LongPressHintDialog {
            val dialog = LongPressHintDialog()
            dialog.isCancelable = false
            val args = Bundle()
            args.putBoolean("is_hint", isHint)
            args.putBoolean("is_collect", false)
            dialog.arguments = args
            return dialog
        }

        fun show(
            anchorLocation: IntArray,
            task: PaintingTaskBrief,
            position: Int,
            collectEnabled: Boolean,
            bitmap: Bitmap,
            isHint: Boolean,
            listener: TaskActionListener,
            observer: LifecycleObserver,
            fragmentManager: FragmentManager,
            isCollect: Boolean
        ) {
            // Reuses the dialog in current when there is one, otherwise builds and shows a new
            // one.
            var dialog = current
            if (dialog == null) {
                dialog = LongPressHintDialog()
                // Not cancelable, so closing goes through the dialog's own paths, such as the
                // outside view.
                dialog.isCancelable = false
                val args = Bundle()
                args.putBoolean("is_hint", isHint)
                args.putBoolean("is_collect", isCollect)
                dialog.arguments = args
                dialog.apply {
                    this.anchorLocation = anchorLocation
                    this.setTaskInfo(task, position, collectEnabled)
                    this.setBitmap(bitmap)
                    this.listener = listener
                    lifecycle.addObserver(observer)
                    // The fragment transaction is committed later, so the views do not exist yet;
                    // placement happens in the post scheduled by onViewCreated.
                    show(fragmentManager, "")
                }
            } else {
                // The reuse path keeps the existing arguments, so is_hint and is_collect from the
                // first creation still apply.
                dialog.apply {
                    this.anchorLocation = anchorLocation
                    this.setTaskInfo(task, position, collectEnabled)
                    this.setBitmap(bitmap)
                    this.listener = listener
                    lifecycle.addObserver(observer)
                    // The dialog is already showing: only move its layouts if they exist
                    if (this::clLongPressHint.isInitialized) {
                        placeHintLayout(this.anchorLocation[0].toFloat(), this.anchorLocation[1].toFloat(), clLongPressHint)
                    }
                    if (this::clContainer.isInitialized) {
                        placeContainer(this.anchorLocation[0].toFloat(), this.anchorLocation[1].toFloat(), clContainer)
                    }
                }
            }
            // Set in both paths, so the next call updates this same instance.
            current = dialog
        }

        /**
         * With show true, it blocks list touches, reveals hintView, adds dragOverlayView to
         * parentContainer sized like the anchor, and moves the container to the anchor's position.
         * With show false, it undoes these steps.
         */
        fun attachOverlay(
            show: Boolean,
            anchorView: View?,
            dragOverlayView: View?,
            recyclerView: RecyclerView?,
            hintView: View?,
            parentContainer: ViewGroup
        ) {
            // A null anchor gives a zero origin and a zero size.
            val x = anchorView?.x ?: 0f
            val y = anchorView?.y ?: 0f
            val viewWidth = anchorView?.width ?: 0
            val viewHeight = anchorView?.height ?: 0
            val Xpadding = 0f

            if (show) {
                // touchInterceptor is a single shared object, so the same instance is added here
                // and removed in the hide branch.
                recyclerView?.addOnItemTouchListener(touchInterceptor)
                hintView?.visibility = View.VISIBLE
                if (dragOverlayView != null) {
                    parentContainer.addView(dragOverlayView)
                    // The size is set on the layout params produced by addView, and the
                    // requestLayout calls below apply it.
                    dragOverlayView.layoutParams?.also {
                        it.width = viewWidth
                        it.height = viewHeight
                    }

                    // The container is moved only when its params support margins; otherwise its
                    // position stays unchanged.
                    parentContainer.layoutParams?.also {
                        if (it is ViewGroup.MarginLayoutParams) {
                            it.leftMargin = (x + Xpadding).toInt()
                            it.topMargin = y.toInt()
                        }
                    }

                    parentContainer.requestLayout()
                    parentContainer.invalidate()
                    dragOverlayView.requestLayout()
                    dragOverlayView.invalidate()
                }
            } else {
                recyclerView?.removeOnItemTouchListener(touchInterceptor)
                hintView?.visibility = View.GONE
                // Removes every child of parentContainer, not only the drag overlay.
                parentContainer.removeAllViews()
                parentContainer.requestLayout()
                parentContainer.invalidate()
            }
        }

    }

    /**
     * setStyle must run in onCreate, before the dialog is created, for the no-title transparent
     * theme to apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.TransparentTheme
        )
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_highlight_image, container)
        // Window setup is skipped when the fragment has no dialog.
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return view
    }

    /**
     * Every dismissal ends here. The default action reports onCollectToggled with an empty
     * PaintingTaskBrief and false, so the listener hears of the close through that callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissAction == null) {
            dismissAction = {
                listener?.onCollectToggled(PaintingTaskBrief(), false)
            }
        }
        dismissAction?.invoke()
    }

    /**
     * Binds the views, sets initial visibility, reads the screen size, starts the recommendation
     * load, and posts placement until after layout so that widths and heights are known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        // Missing arguments count as non-hint mode.
        val isHint = arguments?.getBoolean("is_hint") ?: false
        minTopMargin = 200
        clContainer = view.findViewById(R.id.cl_container)
        collectView = view.findViewById(R.id.collect_view)
        clLongPressHint = view.findViewById(R.id.cl_long_press_hint)
        loadingBar = view.findViewById(R.id.loading)
        tvGet = view.findViewById(R.id.tv_get)
        block = view.findViewById(R.id.block)
        blockBottom = view.findViewById(R.id.block_bottom)
        tvGet.setOnClickListener {
        }
        outside = view.findViewById(R.id.outside)
        // In hint mode only the hint bubble appears, one frame later; otherwise the hint is
        // removed and the container stays invisible until placeContainer has moved it.
        if (isHint) {
            clLongPressHint.visibility = View.INVISIBLE
            clContainer.visibility = View.INVISIBLE
            view.post {
                clLongPressHint.visibility = View.VISIBLE
            }
        }else {
            clLongPressHint.visibility = View.GONE
            clContainer.visibility = View.INVISIBLE
        }
        ivCollect = view.findViewById(R.id.iv_collect)
        ivLine = view.findViewById(R.id.line)
        tvTitle = view.findViewById(R.id.title)
        rvFinishWithRecommendTaskList = view.findViewById(R.id.rv_finish_with_recommend_list)
        val dm = DisplayMetrics()
        // Screen size in pixels, used by placeContainer's quarter checks and bottom clamping.
        context.windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        // Recommendations are loaded only when a task with an id is set and an activity is
        // attached.
        task?.id?.let { taskId ->
            activity?.let { parentActivity ->
                val factory =
                    TaskViewModelFactory(parentActivity.application, "", "recommend", false)
                val viewModel =
                    ViewModelProvider(this@LongPressHintDialog, factory)[TaskListViewModel::class.java]
                val baseTaskAdapter = BaseTaskAdapter(parentActivity.applicationContext, spanCount = 2)
                baseTaskAdapter.listener = forwardingListener
                rvFinishWithRecommendTaskList.apply {
                    layoutManager = GridLayoutManager(activity, 2).apply { orientation = RecyclerView.VERTICAL }
                    addItemDecoration(ItemDecorationSpacing(2, -14, -6))
                    adapter = baseTaskAdapter
                }
                // Each emission goes to onRecommendResult, and only while this fragment's
                // lifecycle is active.
                viewModel.loadRecommendTasks(taskId).observe(this) {
                    onRecommendResult(it, baseTaskAdapter)
                }
            }
        }
        // A tap outside clears current, then dismisses, allowing state loss so it also works after
        // the state has been saved.
        outside.setOnClickListener {
            current = null
            dismissAllowingStateLoss()
        }
        // The empty handler makes the container clickable, so it consumes taps on itself.
        clContainer.setOnClickListener { }
        // Runs after the first layout pass, so the placement methods read real widths and heights
        // instead of zero.
        view.post {
            placeHintLayout(this@LongPressHintDialog.anchorLocation[0].toFloat(), this@LongPressHintDialog.anchorLocation[1].toFloat(), this@LongPressHintDialog.clLongPressHint)
            if (!isHint) {
                placeContainer(
                    this@LongPressHintDialog.anchorLocation[0].toFloat(),
                    this@LongPressHintDialog.anchorLocation[1].toFloat(),
                    clContainer
                )
                clContainer.visibility = View.VISIBLE
            }
        }
        task?.let { currentTask ->
            collectEnabled?.let {
                activity?.let {
                    // Collect controls appear only when the module flag is on and the task is not
                    // Done; otherwise they are hidden, with the line kept INVISIBLE so it still
                    // takes up space.
                    if (ModuleFlags.enableCollect && currentTask.executeStatus != ExecuteStatus.Done) {
                        ivCollect.visibility = View.VISIBLE
                        tvTitle.visibility = View.VISIBLE
                        ivLine.visibility = View.VISIBLE
                        // isCollect 0 means not collected; any other value shows the activated
                        // icon.
                        if (currentTask.isCollect == 0) {
                            ivCollect.setImageResource(R.drawable.ic_collect_inactivated)
                        } else {
                            ivCollect.setImageResource(R.drawable.ic_collect_activated)
                        }
                        // Returning true on ACTION_DOWN is what lets this listener receive the
                        // matching UP or CANCEL that restores the 0.9 press scale.
                        ivCollect.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(v: View?, event: MotionEvent?):Boolean {
                                when(event?.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        ivCollect.scaleX = 0.9f
                                        ivCollect.scaleY = 0.9f
                                        return true
                                    }
                                    MotionEvent.ACTION_UP -> {
                                        ivCollect.scaleX = 1.0f
                                        ivCollect.scaleY = 1.0f
                                        // The in-memory flag and icon change first; the database
                                        // write follows on a background thread.
                                        if (currentTask.isCollect == 0) {
                                            currentTask.isCollect = 1
                                            ivCollect.setImageResource(R.drawable.ic_collect_activated)
                                            collectView.visibility = View.VISIBLE
                                            collectView.f()
                                            collectView.e()
                                        } else {
                                            currentTask.isCollect = 0
                                            ivCollect.setImageResource(R.drawable.ic_collect_inactivated)
                                        }
                                        // Stored as the card's own collect button stores it;
                                        // the listener hears of it once it is stored.
                                        val isCollect = currentTask.isCollect
                                        // When updateTask returns 0,
                                        // BadgeInfoRepository.updateBadge is called with the task
                                        // instead.
                                        Completable.fromAction {
                                            val dao = PaintingDataBaseHolder.getInstance().getColorDao()
                                            if (dao.updateTask(currentTask.id, isCollect, System.currentTimeMillis()) == 0) {
                                                BadgeInfoRepository.updateBadge(currentTask)
                                            }
                                        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                                            // Runs on the main thread after the write and reads
                                            // currentTask.isCollect at that moment, not the
                                            // captured value.
                                            listener?.onCollectToggled(currentTask, currentTask.isCollect == 1)
                                        }
                                        return true
                                    }
                                    MotionEvent.ACTION_CANCEL -> {
                                        ivCollect.scaleX = 1.0f
                                        ivCollect.scaleY = 1.0f
                                        return true
                                    }
                                }
                                // Any other action is left unhandled.
                                return false
                            }
                        })
                    }else {
                        ivCollect.visibility = View.GONE
                        tvTitle.visibility = View.GONE
                        ivLine.visibility = View.INVISIBLE
                    }
                }
            }
            // Logged once per view creation for the task the dialog was opened for.
            Analytics.logEvent(Bundle().apply {
                putString("cardName", currentTask.id)
            }, "ListLongPress_Dialog_onCreate")
        }
        Analytics.logEvent(BundleUtils.create("from", "longpress"), "RecommendList_onCreate")
    }

    /**
     * The dialog decides whether to stay open or close from each result the view model emits.
     */
    private fun onRecommendResult(result: Resource<RecTaskBriefList>?, adapter: BaseTaskAdapter) {
        val successData = result?.data?.fullList

        // LOADING shows the loading bar. Any other status, including a null result, is treated as
        // finished.
        when (result?.status) {
            LoadState.LOADING -> {
                loadingBar.visibility = View.VISIBLE
            }
            else -> {
                loadingBar.visibility = View.GONE
                // A null or empty list closes the dialog 300 ms later and clears current; nothing
                // runs if the view is already gone.
                if (successData.isNullOrEmpty()) {
                    view?.postDelayed({
                        current = null
                        dismissAllowingStateLoss()
                    }, 300L)
                }else {
                    // A non-empty list is handed to the adapter for display.
                    adapter.applyFilteredList(successData)
                }
            }
        }
    }

    /**
     * Empties viewCache and is called from onDestroyView.
     */
    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    // Swallows all touches on the list while the drag overlay is shown
    object touchInterceptor : RecyclerView.OnItemTouchListener {
        /**
         * Claiming every event means the list's children and scrolling get none, and the empty
         * onTouchEvent drops them.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
