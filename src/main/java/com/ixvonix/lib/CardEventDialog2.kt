/*
 * Shows a full-screen, non-cancelable card event dialog: it loads the event named in its
 * arguments, draws backgrounds, up to ten task tiles and three floating buttons (get more, start,
 * purchase) from the event's image URLs, and keeps their enabled, locked and highlighted states in
 * step with the saved progress. onCreate resolves the event and dismisses at once if it is
 * missing, then sets up ad loading, billing observers and analytics. onViewCreated binds the
 * views, click listeners and the LiveData observers for the cached event loader, the shared
 * processing-task state and the unlock tasks. onResume runs refreshState and refreshLocks and
 * enables the two presenters, which onPause disables again. Tapping a task opens it in
 * PaintingTaskActivity, and buying goes through unlockEvent and BillingViewModel.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.CardEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class CardEventDialog2 : BaseDialogFragment(), LoadingHost {

    /**
     * Holds views keyed by int; clearCache empties it, and onDestroyView calls clearCache.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Task ids for which openTask returns at once; openTask only reads this set.
     */
    val handledTaskIds = mutableSetOf<String>()
    /**
     * Read from the arguments on every access, so it is null when the dialog was built without an
     * id.
     */
    private val eventId: String?
        get() = arguments?.getString(KEY_EVENT_ID)

    lateinit var clContainer: ConstraintLayout
    lateinit var ivTitle: AppCompatImageView
    lateinit var ivDescription: AppCompatImageView
    lateinit var ivDate: AppCompatImageView
    lateinit var clTasks: ConstraintLayout
    lateinit var taskView1: CardEventTaskView
    lateinit var taskView2: CardEventTaskView
    lateinit var taskView3: CardEventTaskView
    lateinit var taskView4: CardEventTaskView
    lateinit var taskView5: CardEventTaskView
    lateinit var taskView6: CardEventTaskView
    lateinit var taskView7: CardEventTaskView
    lateinit var taskView8: CardEventTaskView
    lateinit var taskView9: CardEventTaskView
    /**
     * Tile returned by getTaskView(0); the visible grid uses indices 1 to 9.
     */
    lateinit var taskViewHidden: CardEventTaskView
    lateinit var ivClose: AppCompatImageView

    lateinit var vgGetMore: ViewGroup
    lateinit var tvGetMore: AppCompatTextView
    lateinit var vgStart: ViewGroup
    lateinit var tvStart: AppCompatTextView
    lateinit var tvX: AppCompatTextView
    lateinit var tvStartCount: AppCompatTextView
    lateinit var vgPurchase: ViewGroup
    lateinit var tvPrice: AppCompatTextView
    lateinit var tvUnlockAll: AppCompatTextView
    lateinit var loadingView: View

    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var eventListViewModel: EventListViewModel

    /**
     * Both presenters are read from AdManagerRegistry and cast once, when the dialog object is
     * constructed; onResume enables them, onPause disables them and onDestroyView stops them.
     */
    val primaryPresenter: EventPresenter = AdManagerRegistry.primaryPresenter.value as EventPresenter
    val secondaryPresenter: EventPresenter = AdManagerRegistry.secondaryPresenter.value as EventPresenter

    var unlockTasks: List<UnlockTaskInfo> = arrayListOf()

    var cardEventInfo: CardEventInfo? = null
    var countDownTimer: CountDownHelper? = null
    /**
     * Cleared in onPause and when the unlock dialog is cancelled, so a pending unlock flag does
     * not survive a pause.
     */
    @JvmField
    var unlocking = false
    /**
     * Backs isActive; true only from an onResume with a loaded event until the next onPause.
     */
    private var isResumed = false

    /**
     * Built on first use in refreshState, after onViewCreated has bound vgStart. The keyframes 1,
     * 0.9, 1, ... pulse the start button down to 90% scale and back three times within 1000 ms,
     * after a 500 ms delay, and run once per start.
     */
    private val startButtonAnimator:ValueAnimator by lazy {
        val valueAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f, 0.9f, 1f, 0.9f, 1f)
        val updateListener = ValueAnimator.AnimatorUpdateListener {
            vgStart.scaleX = it.animatedValue as Float
            vgStart.scaleY = it.animatedValue as Float
        }
        valueAnimator.addUpdateListener(updateListener)
        val endListener = AnimationEndListener(this)
        valueAnimator.addListener(endListener)
        valueAnimator.repeatCount = 0
        valueAnimator.startDelay = 500L
        valueAnimator.duration = 1000L
        valueAnimator
    }

    private val dialogAction = ClickDispatcher(this, 14)

    override fun isActive() =  isResumed
    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        // The return inside this inline also lambda leaves onCreate itself, so for an unknown
        // event id none of the setup below runs and the dialog dismisses without a state check.
        cardEventInfo = CardEventInfo.getEvent(eventId).also {
            if (it == null) {
                dismissAllowingStateLoss()
                return
            }
        }

        // Marks the guide as shown the first time this event's dialog is created; later openings
        // skip the write.
        if (!cardEventInfo!!.cardEventSaveInfo.shownGuideDialog) {
            cardEventInfo!!.recordShownGuideDialog()
        }

        activity?.let {
            AdHelper2.loadAds(it, "unlock", PaintingTaskListFragment.unlockAdLocations, true)
        }

        // Billing is observed here with the fragment as owner, so billingViewModel is set whenever
        // cardEventInfo is non-null; unlockEvent depends on this by returning early when
        // cardEventInfo is null.
        cardEventInfo?.also { eventItem ->
            billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
            val billingStateHandler = BillingStateHandler(this)
            billingViewModel.billingState.observe(this, Observer { billingStateHandler(it) })
            val purchaseHandler = CardPurchaseHandler(this, eventItem)
            billingViewModel.purchaseLiveData.observe(this, Observer { purchaseHandler(it) })
        }

        // The show event is logged only when a from value was passed to Factory.create; a null
        // from value skips it.
        arguments?.getString(KEY_FROM_VALUE)?.also {
            val bundle = bundleOf("from" to it)
            bundle.putString("eventKey", cardEventInfo!!.id)
            Analytics.logEvent(bundle, "CardEvent_show")
        }
    }

    lateinit var billingViewModel: BillingViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_event, container, false)
    }

    /**
     * Presenters are stopped only with the view; a pause merely disables them so onResume can
     * re-enable them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        primaryPresenter.stop()
        secondaryPresenter.stop()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        countDownTimer?.cancel()
        unlocking = false
        primaryPresenter.isEnabled = false
        secondaryPresenter.isEnabled = false
    }

    /**
     * Recomputes the three floating buttons from saved progress: each has an enabled and a
     * disabled image URL, chosen by isAllUnlocked or by whether enough items are held, and loaded
     * through Glide only while the view's context is valid. Called from onResume and from
     * ParentRefreshListener.onRefresh.
     */
    fun refreshState() {
        cardEventInfo?.also {
            vgGetMore.isEnabled = !it.isAllUnlocked
            tvGetMore.isEnabled = !it.isAllUnlocked
            val getMoreUrl = if (it.isAllUnlocked) it.imgGetMoreUnable else it.imgGetMore
            getMoreUrl?.let { url ->
                val view = vgGetMore
                if (ActivityUtils.isContextValid(view.context)) {
                    val target = ImageViewTarget(view)
                    GlideRequestHelper.prepare(Glide.with(view.context).asDrawable().load(url))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target)
                }
            }

            val startPropsUrl = if (it.isAllUnlocked) it.imgStartPropsUnable else it.imgStartProps
            startPropsUrl?.let { url ->
                val view = tvGetMore
                if (ActivityUtils.isContextValid(view.context)) {
                    val target = TextViewDrawableTarget(view)
                    Glide.with(view.context)
                        .asBitmap()
                        .load(url)
                        .addListener(GlideLoadListener())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target)
                }
            }
            it.imgGetMore
            it.imgGetMoreUnable
            // Start needs at least lotteryPropsNum items and something still locked: with
            // lotteryPropsNum 3, itemCount 3 enables it, itemCount 2 does not, and any count is
            // ignored once all tasks are unlocked.
            val startEnable = it.cardEventSaveInfo.itemCount >= it.lotteryPropsNum && !it.isAllUnlocked
            vgStart.isActivated = startEnable
            val startUrl = if (startEnable) it.imgStartButton else it.imgStartButtonUnable
            startUrl?.let { url ->
                val view = vgStart
                if (ActivityUtils.isContextValid(view.context)) {
                    val target = ImageViewTarget(view)
                    GlideRequestHelper.prepare(Glide.with(view.context).asDrawable().load(url))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target)
                }
            }
            val propUrl = if (startEnable) it.imgStartProps else it.imgStartPropsUnable
            propUrl?.let { url ->
                val view = tvStartCount
                if (ActivityUtils.isContextValid(view.context)) {
                    val target = TextViewDrawableTarget(view)
                    Glide.with(view.context)
                        .asBitmap()
                        .load(url)
                        .addListener(GlideLoadListener())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target)
                }
            }
            // The pulse is skipped on low-end devices; each refresh restarts the same lazy
            // animator.
            if (startEnable && !PaintingApplication.isLowEndDevice) {
                startButtonAnimator.start()
            }
            // All unlocked hides the start labels and shows the unlocked-all text; otherwise the
            // count is shown, enabled only once it reaches lotteryPropsNum.
            if (it.isAllUnlocked) {
                tvStart.visibility = View.GONE
                tvStartCount.visibility = View.GONE
                tvX.text = getString(R.string.princess_event_unlocked_all)
            } else if (it.cardEventSaveInfo.itemCount >= it.lotteryPropsNum) {
                tvStartCount.isEnabled = true
                tvStartCount.text = it.cardEventSaveInfo.itemCount.toString()
            } else {
                tvStartCount.isEnabled = false
                tvStartCount.text = it.cardEventSaveInfo.itemCount.toString()
            }
            val imgBuyButton = if (it.isAllUnlocked) {
                it.imgBuyButtonUnable
            } else {
                it.imgBuyButton
            }
            imgBuyButton?.let { url ->
                val view = vgPurchase
                if (ActivityUtils.isContextValid(view.context)) {
                    val target = ImageViewTarget(view)
                    GlideRequestHelper.prepare(Glide.with(view.context).asDrawable().load(url))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target)
                }
            }
            vgPurchase.isEnabled = !it.isAllUnlocked
            tvPrice.isEnabled =  !it.isAllUnlocked
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing event means onCreate already dismissed and onViewCreated returned before
        // binding the lateinit views, so nothing below may run.
        if (cardEventInfo == null) return
        isResumed = true
        refreshState()
        refreshLocks()
        primaryPresenter.isEnabled = true
        secondaryPresenter.isEnabled = true
    }

    /**
     * A tile is drawn locked unless its task id is in the saved unlocked list; all ten tiles,
     * including the hidden one, are checked.
     */
    fun refreshLocks() {
        val info = cardEventInfo ?: return
        for (index in 0 until 10) {
            getTaskView(index)?.let {
                it.setLock(!info.cardEventSaveInfo.unlockedTaskIdList.contains(it.taskBrief?.id))
            }
        }
    }

    /**
     * Index 0 is the hidden tile, 1 to 9 the grid tiles in order, any other index gives null; the
     * loops in this class walk 0 until 10 to reach all of them.
     */
    fun getTaskView(index: Int): CardEventTaskView? = when (index) {
        0 -> taskViewHidden
        1 -> taskView1
        2 -> taskView2
        3 -> taskView3
        4 -> taskView4
        5 -> taskView5
        6 -> taskView6
        7 -> taskView7
        8 -> taskView8
        9 -> taskView9
        else -> null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each guard returns before any view is bound, leaving the lateinit fields unset when the
        // activity, event or id is missing.
        val activity = activity ?: return
        val eventItem = cardEventInfo ?: return
        val id = eventId ?: return

        clContainer = view.findViewById(R.id.cl_container)
        ivTitle = view.findViewById(R.id.iv_title)
        ivDescription = view.findViewById(R.id.iv_description)
        ivDate = view.findViewById(R.id.iv_date)
        clTasks = view.findViewById(R.id.cl_tasks)

        taskView1 = view.findViewById(R.id.task_1)
        taskView2 = view.findViewById(R.id.task_2)
        taskView3 = view.findViewById(R.id.task_3)
        taskView4 = view.findViewById(R.id.task_4)
        taskView5 = view.findViewById(R.id.task_5)
        taskView6 = view.findViewById(R.id.task_6)
        taskView7 = view.findViewById(R.id.task_7)
        taskView8 = view.findViewById(R.id.task_8)
        taskView9 = view.findViewById(R.id.task_9)
        taskViewHidden = view.findViewById(R.id.task_hidden)

        vgGetMore = view.findViewById(R.id.cl_floating_button_left)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        vgStart = view.findViewById(R.id.cl_floating_button_center)
        tvStart = view.findViewById(R.id.tv_start)
        tvX = view.findViewById(R.id.tv_x)
        tvStartCount = view.findViewById(R.id.tv_start_count)
        vgPurchase = view.findViewById(R.id.ll_floating_button_right)
        tvPrice = view.findViewById(R.id.tv_price)
        tvUnlockAll = view.findViewById(R.id.tv_unlock_all)
        ivClose = view.findViewById(R.id.iv_close)
        loadingView = view.findViewById(R.id.loading)

        // wallpaperNum 0 to 6 picks the six-layout images, anything else (7 and up, or negative)
        // the nine-layout ones; for example 6 gives backgroundSix and 9 gives backgroundNine.
        val bgSix = if (eventItem.wallpaperNum in 0 until 7) eventItem.backgroundSix else eventItem.backgroundNine
        bgSix?.let {
            val targetView = clContainer
            if (ActivityUtils.isContextValid(targetView.context)) {
                val target = ImageViewTarget(targetView)
                GlideRequestHelper.prepare(Glide.with(targetView.context).asDrawable().load(it))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target)
            }
        }
        val bgLotteryAreaSix = if (eventItem.wallpaperNum in 0 until 7) eventItem.bgLotteryAreaSix else eventItem.bgLotteryAreaNine
        bgLotteryAreaSix?.let {
            val targetView = clTasks
            if (ActivityUtils.isContextValid(targetView.context)) {
                val target = ImageViewTarget(targetView)
                GlideRequestHelper.prepare(Glide.with(targetView.context).asDrawable().load(it))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target)
            }
        }
        // Tiles 7 to 9 show only for wallpaperNum 7 or more; this plain < 7 test also hides them
        // for a negative value, which the background choice above treats as the nine layout.
        if (eventItem.wallpaperNum < 7) {
            for (index in 7 until 10) {
                getTaskView(index)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            for (index in 7 until 10) {
                getTaskView(index)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        eventItem.imgTitle?.let {
            ImageLoader.load(ivTitle, it, null)
        }
        eventItem.imgDesc?.let {
            ImageLoader.load(ivDescription, it, null)
        }
        eventItem.imgTime?.let {
            ImageLoader.load(ivDate, it, null)
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // event's color must be a #RRGGBB or #AARRGGBB value.
        eventItem.floatButtonTextColor?.let {
            val buttonTextColor = Color.parseColor(it)
            tvGetMore.setTextColor(buttonTextColor)
            tvStart.setTextColor(buttonTextColor)
            tvX.setTextColor(buttonTextColor)
            tvStartCount.setTextColor(buttonTextColor)
            tvUnlockAll.setTextColor(buttonTextColor)
        }

        vgGetMore.setOnClickListener(GetMoreClickListener(activity, this, eventItem))
        vgStart.setOnClickListener(StartClickListener(activity, this, eventItem))
        vgPurchase.setOnClickListener(PurchaseClickListener(this, activity, id, 0))
        ivClose.setOnClickListener(ActionClickListener(this, 12))

        val eventInfo = cardEventInfo ?: return
        activity.also {
            // The event list model is scoped to this fragment and built by a factory that receives
            // the application.
            eventListViewModel = ViewModelProvider(
                this,
                AdTicketViewModelFactory(
                    it.application,
                    1
                ),
            ).get(EventListViewModel::class.java)
            // Loaders are cached by event id in AdListenerHolder.cardEventCaches, so reopening the
            // dialog for the same event reuses that loader and its LiveData.
            val cardEventLoader = AdListenerHolder.cardEventCaches[id] ?: CardEventLoader(id).also { loader ->
                AdListenerHolder.cardEventCaches[id] = loader
            }
            val observer = CardEventObserver(
                activity,
                this,
                eventInfo
            )
            cardEventLoader.liveData.observe(
                this,
                Observer { observer(it) }
            )
            // These two models come from the activity, not the fragment, so their state is shared
            // within the activity and outlives this dialog.
            val processingTaskSetViewModel = ViewModelProvider(it).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(this, ProcessingTaskObserver(this))
            unlockTaskViewModel = ViewModelProvider(it).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(this))
        }
    }

    /**
     * Stores preview data for the task under its gif preview URL (an empty key when there is
     * none), with taskType 1 passed as the battle pass flag, then starts PaintingTaskActivity with
     * the card_event source.
     */
    fun openTask(taskBrief: PaintingTaskBrief) {
        val activity = activity ?: return
        val taskId = taskBrief.id
        if (handledTaskIds.contains(taskId)) {
            return
        }

        val url = taskBrief.gifPreview ?: ""
        val paintingUrl = taskBrief.getPreview(false, false)
        val author = taskBrief.designerName
        val isBattlePass = taskBrief.taskType == 1

        val preloadKey = url
        PaintingApplication.AppHelper.updatePreloadItem(preloadKey, paintingUrl, author ?: "", isBattlePass)

        val intent = PaintingTaskActivity.Launcher.createTaskIntent(
            activity,
            taskId,
            "card_event"
        )
        safeStartActivity(activity, intent)
    }

    /**
     * Looks up the tile showing shareTaskId; if several match the last wins, and if none match no
     * dialog is shown. The non-cancelable unlock dialog gets the event id, preview, task id and
     * type (1 when the task has none); continuing opens that task, cancelling clears unlocking,
     * and all highlights are cleared once it is shown.
     */
    fun showUnlockDialog(shareTaskId: String) {
        val eventItem = cardEventInfo ?: return
        var unlockPreviewUrl: String? = null
        var taskType = 1
        for (index in 0 until 10) {
            getTaskView(index)?.let {
                if (it.taskBrief?.id == shareTaskId) {
                    unlockPreviewUrl = it.taskBrief?.getPreview(false, false)
                    taskType = it.taskBrief?.taskType ?: 1
                }
            }
        }
        unlockPreviewUrl?.let { previewUrl ->
            val itemId = eventItem.id ?: return
            val unlockDialog = CardEventUnlockDialog()
            unlockDialog.isCancelable = false
            unlockDialog.listener = object : CardEventUnlockDialog.Listener {
                override fun onContinue() {
                    val taskId = shareTaskId
                    for (index in 0 until 10) {
                        getTaskView(index)?.let {
                            it.taskBrief?.also { taskBrief ->
                                if (taskBrief.id == taskId) {
                                    openTask(taskBrief)
                                }
                            }
                        }
                    }
                }
                override fun onCancel() {
                    unlocking = false
                }
            }
            unlockDialog.arguments = bundleOf(
                "id" to itemId,
                "preview_url" to previewUrl,
                "task_id" to shareTaskId,
                "task_type" to taskType,
            )
            unlockDialog.show(childFragmentManager, "card_event_unlock")
            highlightTask(null)
        }

    }

    /**
     * Only a tile whose task id equals unlockTaskId is highlighted; passing null clears every
     * highlight, since a tile without an id never matches.
     */
    fun highlightTask(unlockTaskId: String?) {
        for (index in 0 until 10) {
            getTaskView(index)?.let {
                val taskId = it.taskBrief?.id
                it.setHighlight(taskId != null && taskId == unlockTaskId)
            }
        }
    }

    /**
     * Stores the id in the shared companion unlockId first, then starts the in-app purchase only
     * if that id resolves to an event; the result arrives through the purchaseLiveData observer
     * set in onCreate. An unknown id shows a retry toast instead.
     */
    fun unlockEvent(newUnlockId: String) {
        val activity = activity ?: return
        val eventItem = cardEventInfo ?: return
        unlockId = newUnlockId
        if (CardEventInfo.getEvent(newUnlockId) != null) {
            billingViewModel.launchPurchase(
                activity,
                "1.99_unlock_card_event_pics",
                "inapp",
            )
            val bundle = bundleOf(
                "eventKey" to eventItem.id
            )
            Analytics.logEvent(bundle, "CardEvent_BuyButton_onClick")
        } else {
            ToastHelper.makeText(activity, R.string.toast_message_fail_try_again, 0).show()
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * Builds a non-cancelable dialog whose arguments carry the event id and the optional from
     * value read back by eventId and onCreate.
     */
    object Factory {
        fun create(eventItem: EventItem, fromValue: String?): CardEventDialog2 {
            val instance = CardEventDialog2()
            instance.isCancelable = false
            val args = Bundle()
            args.putString(
                KEY_EVENT_ID,
                eventItem.id
            )
            args.putString(
                KEY_FROM_VALUE,
                fromValue
            )
            instance.arguments = args
            return instance
        }
    }

    companion object {
        private const val KEY_EVENT_ID = "extra_id"
        private const val KEY_FROM_VALUE = "extra_from"

        /**
         * Shared by all instances, so the latest unlockEvent call on any dialog overwrites it.
         */
        var unlockId: String? = null

        /**
         * A null intent is ignored; otherwise the intent is handed to
         * BrandSafetyUtils.detectAdClick and then started on the given context.
         */
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
