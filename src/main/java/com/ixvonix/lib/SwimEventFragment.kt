/*
 * Shows a dialog for a time-limited event with nine picture cards, a shell count and purchase
 * buttons, and the unlimited product can only be bought after every card is unlocked.
 * onViewCreated binds the views, prints the event dates, and observes a theme list whose items
 * fill the nine card slots in order. It also wires the buttons, the shell count and two billing
 * observers. onResume later checks the stored set of finished ids to switch the buy buttons on.
 * Card unlocks go through ad helpers, and task opening and purchases go through
 * PaintingTaskActivity and BillingViewModel.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet

class SwimEventFragment : BaseDialogFragment() {

    @JvmField var pendingFlag = false
    /**
     * Set true in onResume once the finished-id set holds nine ids; it gates the unlimited
     * purchase and makes later onResume calls return at once.
     */
    var allTasksUnlocked = false
    /**
     * Latest value from shellViewModel; startButtonAnimation bounces the get-more button while
     * this is below 300 and the start button otherwise.
     */
    @JvmField var shellCount = 0
    lateinit var btnClose: ImageView
    lateinit var loadingView: View
    lateinit var tvShellCount: TextView
    lateinit var tvGetMore: TextView
    lateinit var tvUnlimitedPrice: TextView
    lateinit var tvUnlimitedPriceOrigin: TextView
    lateinit var tvYearPrice: TextView
    lateinit var tvYearPriceOrigin: TextView
    lateinit var tvMonthPrice: TextView
    lateinit var tvMonthPriceOrigin: TextView
    lateinit var tvStart: TextView
    lateinit var tvCongrats: TextView
    lateinit var clStart: View
    lateinit var clGetMore: View
    lateinit var eventTime: TextView
    lateinit var buyUnlimited: TextView
    lateinit var buyYear: TextView
    lateinit var buyMonth: TextView
    lateinit var mBillingViewModel: BillingViewModel
    lateinit var shellViewModel: ShellCountViewModel
    @JvmField var pendingUpdate = false
    /**
     * Rebuilt on every successful theme update, holding one entry per card whose task id is not
     * yet in the unlock set; the observer changes it only inside synchronized(pendingCards).
     */
    @JvmField var pendingCards = arrayListOf<RewardItem2>()

    /**
     * Starts true, is set true again while the observer rebuilds pendingCards, and becomes false
     * when the rebuild ends.
     */
    @JvmField var isLoading = true

    lateinit var scrollView: ScrollView

    /**
     * Both billing observers are attached to productDetailsMap in onViewCreated with the activity
     * as lifecycle owner.
     */
    val billingStateObserver = ObserverDispatcher(this, 13)

    val billingEventObserver = ChangeObserver(this, 14)

    lateinit var card1: View
    lateinit var card2: View
    lateinit var card3: View
    lateinit var card4: View
    lateinit var card5: View
    lateinit var card6: View
    lateinit var card7: View
    lateinit var card8: View
    lateinit var card9: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment's style must be set before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_swim, container, false)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        // After one successful unlock check, every later resume of this fragment skips the check.
        if (allTasksUnlocked) {
            return
        }
        val prefKeyFinishedTaskIdSet = PrefsUtil.getStringSet(activity, "prefSwimTaskFinishedIdSet")
        val prefsKeyCoinTaskAlreadyGetReward = PrefsUtil.getBoolean(activity, "prefKeySwimGetReward", false)
        // Exactly nine finished ids counts as all cards done; with eight nothing changes and the
        // buttons keep their layout backgrounds.
        if (prefKeyFinishedTaskIdSet.size == 9) {
            //解锁全部swim卡片
            allTasksUnlocked = true
            setButtonBackground(buyUnlimited, true, false)
            setButtonBackground(buyYear, allTasksUnlocked, false)
            setButtonBackground(buyMonth, allTasksUnlocked, false)
            if (!prefsKeyCoinTaskAlreadyGetReward) {
                // Posted to the view's queue so the scroll runs after onResume returns; the stored
                // flag limits this jump to the bottom to the first unlock ever seen.
                scrollView.post { scrollView.fullScroll(ScrollView.FOCUS_DOWN) }
                PrefsUtil.putBoolean(activity, "prefKeySwimGetReward", true)
            }
            // Logged once per fragment instance, since allTasksUnlocked then short-circuits later
            // resumes.
            Analytics.logEvent(Bundle(), "BikiniEvent_RewardsPart_Unlock")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        btnClose = view.findViewById(R.id.btn_back)
        loadingView = view.findViewById(R.id.loading)
        tvShellCount = view.findViewById(R.id.tv_shell_count)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        tvStart = view.findViewById(R.id.tv_start)
        tvCongrats = view.findViewById(R.id.tv_congrats)
        clStart = view.findViewById(R.id.cl_start)
        clGetMore = view.findViewById(R.id.cl_get_more)
        scrollView = view.findViewById(R.id.scroll_view)
        buyUnlimited = view.findViewById(R.id.buy_unlimited)
        buyYear = view.findViewById(R.id.buy_year)
        buyMonth = view.findViewById(R.id.buy_month)
        eventTime = view.findViewById(R.id.event_time)
        tvYearPrice = view.findViewById(R.id.year_price)
        tvYearPriceOrigin = view.findViewById(R.id.year_price_origin)
        tvMonthPrice = view.findViewById(R.id.month_price)
        tvMonthPriceOrigin = view.findViewById(R.id.month_price_origin)
        tvUnlimitedPrice = view.findViewById(R.id.unlimited_price)
        tvUnlimitedPriceOrigin = view.findViewById(R.id.unlimited_price_origin)

        // OR-ing keeps the existing paint flags and only adds the strike-through on the three
        // original-price labels.
        tvYearPriceOrigin.paintFlags = tvYearPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvMonthPriceOrigin.paintFlags = tvMonthPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvUnlimitedPriceOrigin.paintFlags = tvUnlimitedPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Preloads the hint ad early so it is ready by the time an unlock is requested.
        this.activity?.let { HintAdHelper.preload(it, "hint", PaintingTaskActivity.adLocationHint, true) }

        //设置显示活动时间
        val startAt = PrefsUtil.getLong("prefSwimEventStartAt") * 1000L
        val endAt = PrefsUtil.getLong("prefSwimEventEndAt") * 1000L
        val startTime = Calendar.getInstance()
        // With no stored start, the current year's zero-based month 5, day 1 at midnight is used.
        if (startAt == 0L) {
            startTime.set(Calendar.MONTH, 5)
            startTime.set(Calendar.DAY_OF_MONTH, 1)
            startTime.set(Calendar.HOUR, 0)
            startTime.set(Calendar.MINUTE, 0)
            startTime.set(Calendar.SECOND, 0)
        } else {
            startTime.timeInMillis = startAt
        }
        val endTime = Calendar.getInstance()
        if (endAt == 0L) {
            endTime.set(Calendar.MONTH, 5)
            endTime.set(Calendar.DAY_OF_MONTH, 7)
            endTime.set(Calendar.HOUR, 0)
            endTime.set(Calendar.MINUTE, 0)
            endTime.set(Calendar.SECOND, 0)
        } else {
            endTime.timeInMillis = endAt
        }
        // With both defaults the label reads "6 / 1 - 6 / 7", since the zero-based month gets 1
        // added and the day is printed as is.
        eventTime.text = "${startTime[Calendar.MONTH] + 1}" + " / " + "${startTime[Calendar.DAY_OF_MONTH]}" + " - " + "${endTime[Calendar.MONTH] + 1}" + " / " + "${endTime[Calendar.DAY_OF_MONTH]}"

        card1 = view.findViewById(R.id.swim_card_item_1)
        card2 = view.findViewById(R.id.swim_card_item_2)
        card3 = view.findViewById(R.id.swim_card_item_3)
        card4 = view.findViewById(R.id.swim_card_item_4)
        card5 = view.findViewById(R.id.swim_card_item_5)
        card6 = view.findViewById(R.id.swim_card_item_6)
        card7 = view.findViewById(R.id.swim_card_item_7)
        card8 = view.findViewById(R.id.swim_card_item_8)
        card9 = view.findViewById(R.id.swim_card_item_9)
        // This unlock set is used only to pick the get-more background when the event is not
        // active.
        val prefKeyFinishedTaskIdSet = PrefsUtil.getStringSet(activity, "prefSwimTaskUnlockIdSet")


        // An active event bounces a button; an inactive one with at least nine unlocked ids shows
        // the big disabled get-more background; otherwise nothing changes.
        if (isEventActive()) {
            //设置startbutton动画
            clGetMore.post { startButtonAnimation() }
        } else if (prefKeyFinishedTaskIdSet.size >= 9) {
            setButtonBackground(tvGetMore, false, true)
        }

        // Buying is allowed once every card is unlocked, as for the year and month plans.
        buyUnlimited.setOnClickListener {
            if (allTasksUnlocked) {
                // If no merchandise is found for the id, no purchase starts, but the click is
                // still logged.
                AppMonetizationHelper.getMerchandise("4.99usd_unlimitedhints")?.let {
                    startPurchase(PurchaseInfo("4.99usd_unlimitedhints", "inapp", it))
                }
                Analytics.logEvent(BundleUtils.createBundle("Button", "unlimited"), "BikiniEvent_BuyButton_onClick")
            } else {
                ToastHelper.makeText(activity, R.string.toast_message_not_enable_buy, Toast.LENGTH_SHORT).show()
            }
        }

        buyYear.setOnClickListener(TransferClickListener(8, this, activity))

        buyMonth.setOnClickListener(ClickActionListener(5, this, activity))

        //获取渲染内容
        val viewModel = ViewModelProvider(this, ThemeViewModelFactory(
            activity.application,
            "ovHt2bYTjV",
            ""))[ThemeViewModel::class.java]

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed while the
        // fragment lives on.
        viewModel.themeLiveData().observe(viewLifecycleOwner, { result ->
            val data = result as Resource<*>
            if (data.status == LoadState.SUCCESS) {
                @Suppress("UNCHECKED_CAST")
                val response = data.data as PagedList<PaintingTaskBrief>?
                if (response != null) {
                    // snapshot() holds only the items already loaded into the PagedList; their ids
                    // are stored as the event's task set.
                    val taskIdSet = response.snapshot().map { it.id }.toSet()
                    // Below API 26 the set is written through PrefsUtil; from 26 on it is written
                    // straight into the misc_prefs file with apply(), which saves asynchronously.
                    if (Build.VERSION.SDK_INT < 26) {
                        PrefsUtil.putStringSet(taskIdSet, "prefSwimTaskIdSet")
                    } else {
                        val sharedPreferences = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        sharedPreferences.edit().putStringSet("prefSwimTaskIdSet", taskIdSet).apply()
                    }
                }
                isLoading = true
                // 加载卡片
                synchronized(pendingCards) {
                    pendingCards.clear()
                    val sharedPreferences = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    // Copied into a new HashSet so the set returned by SharedPreferences is not
                    // the one that is held and queried.
                    val prefKeyFinishedTaskIdSet = HashSet(sharedPreferences.getStringSet("prefSwimTaskUnlockIdSet", LinkedHashSet()))
                    //任务全部完成
                    if (prefKeyFinishedTaskIdSet.size == response?.size) {
                        clStart.visibility = View.GONE
                        clGetMore.visibility = View.GONE
                        tvCongrats.visibility = View.VISIBLE
                    }
                    // Item positions 0 to 8 map to card1 to card9; any later position reuses card1
                    // through getCardView.
                    response?.forEachIndexed { index, item ->
                        val card = getCardView(index)
                        val preview = card.findViewById<ImageView>(R.id.iv_preview)
                        val background = card.findViewById<ImageView>(R.id.iv_border)
                        val lock = card.findViewById<ImageView>(R.id.iv_lock)
                        // An unlocked card hides its lock and shows its border; a locked one shows
                        // the lock, hides the border and joins pendingCards.
                        lock.visibility = if (prefKeyFinishedTaskIdSet.contains(item.id)) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        background.visibility = if (prefKeyFinishedTaskIdSet.contains(item.id)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        if (!prefKeyFinishedTaskIdSet.contains(item.id)) {
                            pendingCards.add(RewardItem2(item, card))
                        }
                        // The preview file is preferred, then the contour image, and null when
                        // neither path is non-empty and exists on disk.
                        val taskPreviewPath =
                            this@SwimEventFragment.activity?.let {
                                val previewPath = PaintingTask.getPreviewPath(it, item.id)
                                val preChallengePreviewPath = PaintingTask.getContourImagePath(it, item.id)
                                if (TextUtils.isEmpty(previewPath) || File(previewPath!!).exists().not()) {
                                    if (TextUtils.isEmpty(preChallengePreviewPath) || File(preChallengePreviewPath!!).exists().not()) {
                                        null
                                    } else preChallengePreviewPath
                                } else previewPath
                            }
                        // Image loads are skipped when the fragment is no longer alive.
                        if (ActivityUtils.isFragmentAlive(this)) {
                            // Done loads the finished preview; Processing loads the local file if
                            // it exists and the clean preview otherwise; None loads the clean
                            // preview; any other status loads nothing.
                            when (item.executeStatus) {
                                ExecuteStatus.Done -> {
                                    Glide.with(this).load(item.previewFinish).into(preview)
                                }
                                ExecuteStatus.Processing -> {
                                    if (taskPreviewPath != null && File(taskPreviewPath).exists()) {
                                        Glide.with(this).load(taskPreviewPath).into(preview)
                                    } else {
                                        Glide.with(this).load(item.previewClean).into(preview)
                                    }
                                }
                                ExecuteStatus.None -> Glide.with(this).load(item.previewClean).into(preview)
                                else -> {}
                            }
                        }
                        // Only unlocked cards can be clicked; each still gets the item's listener,
                        // so enabling a card later makes it respond.
                        card.isEnabled = prefKeyFinishedTaskIdSet.contains(item.id)
                        card.setOnClickListener(TransferClickListener(9, this, item))
                    }
                }
                isLoading = false

            }
        })
        // Fragment-scoped ViewModel, observed with the fragment as owner rather than the view
        // lifecycle.
        shellViewModel = ViewModelProvider(this)[ShellCountViewModel::class.java]
        shellViewModel.shellCount.observe(this) {
            tvShellCount.text = it.toString()
            // Keeping the count here lets the next restart of startButtonAnimation switch to the
            // other button.
            shellCount = it
        }
        // Start spends 300 shells on a locked card (ClickHandler4 kind 6).
        tvStart.setOnClickListener(ClickHandler4(6, this, activity))
        // Shells come from painting: get more opens the event's pictures, as the other event
        // pages' go buttons do, and closes the page.
        tvGetMore.setOnClickListener {
            startActivity(PaintingTaskListActivity.newIntent(
                activity, null, FirebaseRemoteConfigManager.getInstance(activity).getEventTaskListKey()))
            // The dialog closes right after launching the list so it does not stay behind it.
            dismissAllowingStateLoss()
            Analytics.logEvent("BikiniEvent_GetMore_onClick")
        }
        btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        //观察购买状态变化
        this.activity?.let {
            // Activity-scoped, so this BillingViewModel is shared with the activity and any other
            // fragment that asks it for one.
            mBillingViewModel = ViewModelProvider(it).get(BillingViewModel::class.java)
            mBillingViewModel.productDetailsMap.observe(it, billingEventObserver)
            mBillingViewModel.productDetailsMap.observe(it, billingStateObserver)
        }

        // A missing "from" argument is logged as an empty string.
        Analytics.logEvent(BundleUtils.bundleOf("from", arguments?.getString("from") ?: ""), "BikiniEvent_show")
    }

    /**
     * A negative or out-of-range index falls back to card1; for example index 9 returns card1.
     */
    fun getCardView(index: Int): View {
        return listOf(
            card1,card2,card3,card4,card5,card6, card7, card8, card9
        ).getOrNull(index) ?: card1
    }

    /**
     * Returns false when detached; otherwise it checks reward-video readiness or ad availability
     * for the unlock locations, depending on useRewardVideo.
     */
    fun isUnlockAvailable() : Boolean {
        return activity?.let {
            if (HintAdHelper.useRewardVideo("unlock")) {
                RewardAdHelper.isReady("unlock")
            } else {
                HintAdHelper.isAvailable(it, PaintingTaskListFragment.unlockAdLocations)
            }
        } ?: false
    }

    /**
     * Three routes share one callback type: show the reward video directly, load it and request a
     * show, or show a fragment ad for the unlock locations.
     */
    fun onUnlockClick(item: PaintingTaskBrief) {
        val activity = activity ?: return

        if (HintAdHelper.useRewardVideo("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(activity).shouldShowRewardAdDirectly()) {
                RewardAdHelper.show(SwimUnlockAdCallback(this, item, activity), "unlock", false)
            } else {
                // Loading first and then calling logAdRequest lets the video play once it finishes
                // loading.
                RewardAdHelper.load(SwimUnlockAdCallback(this, item, activity), "unlock")
                logAdRequest("unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            }
        } else {
            HintAdHelper.showFragmentAd(this, "unlock", PaintingTaskListFragment.unlockAdLocations, SwimUnlockAdCallback(this, item, activity))
        }
    }

    /**
     * Asks for the placement's reward video once its listener is set (the show request that the
     * other screens make at this step); the listener shows it when it loads later.
     */
    fun logAdRequest(placement: String) {
        RewardAdHelper.show(null, placement)
    }

    // Remembers that the enter ad has been shown for this task
    fun markTaskShownEnterAd(taskId: String) {
        // Only runs while attached and with enter ads enabled; a duplicate id leaves the set
        // unchanged, but it is still written back and synced.
        val activity = activity
        if (activity != null && AdConfig.enterAdEnabled) {
            val shownIdSet = PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")
            shownIdSet.add(taskId)
            PrefsUtil.putStringSet(activity, "prefTaskIdSetShownEnterAd", shownIdSet)
            LoginManager.syncData(activity, "type_shared_preference")
        }
    }

    /**
     * Uses the same stored times as the label, but its fallback end is day 13 of zero-based month
     * 5 and it sets HOUR_OF_DAY.
     */
    fun isEventActive(): Boolean {
        val startAt = PrefsUtil.getLong("prefSwimEventStartAt") * 1000L
        val endAt = PrefsUtil.getLong("prefSwimEventEndAt") * 1000L
        val startTime = Calendar.getInstance()
        if (startAt == 0L) {
            startTime.set(Calendar.MONTH, 5)
            startTime.set(Calendar.DAY_OF_MONTH, 1)
            startTime.set(Calendar.HOUR_OF_DAY, 0)
            startTime.set(Calendar.MINUTE, 0)
            startTime.set(Calendar.SECOND, 0)
        } else {
            startTime.timeInMillis = startAt
        }
        val endTime = Calendar.getInstance()
        if (endAt == 0L) {
            endTime.set(Calendar.MONTH, 5)
            endTime.set(Calendar.DAY_OF_MONTH, 13)
            endTime.set(Calendar.HOUR_OF_DAY, 0)
            endTime.set(Calendar.MINUTE, 0)
            endTime.set(Calendar.SECOND, 0)
        } else {
            endTime.timeInMillis = endAt
        }
        val now = Date()
        // Both bounds are exclusive: with the defaults the event counts as active after midnight
        // at the start of day 1 and before midnight at the start of day 13.
        return now.before(endTime.time) && startTime.time.before(now)
    }

    /**
     * Two flags pick one of four drawables, for example available=false and big=true gives
     * btn_not_enable_big.
     */
    fun setButtonBackground(view: TextView, available: Boolean, big : Boolean) {
        view.setBackgroundResource(if (available)
            if (big) R.drawable.btn_enable_big else R.drawable.btn_enable_small
        else
            if (big) R.drawable.btn_not_enable_big else R.drawable.btn_not_enable_small)
    }

    fun startButtonAnimation() {
        // With 299 shells the get-more button bounces; with 300 or more the start button does.
        val clAnimate = if (shellCount < 300) {
            clGetMore
        } else {
            clStart
        }
        // Thirteen key values alternate between 6 dp up and 6 dp down, returning to 0 between
        // each, so there are three full up-down cycles ending at rest.
        val animator = ObjectAnimator.ofFloat(
            clAnimate,
            "translationY",
            0f, (-6f).dpToPx,
            0f, 6f.dpToPx,
            0f, (-6f).dpToPx,
            0f, 6f.dpToPx,
            0f, (-6f).dpToPx,
            0f, 6f.dpToPx,
            0f
        )
        // 1300 ms spread linearly over 12 segments gives about 108 ms per segment.
        animator.duration = 1300L
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // After a 500 ms pause the animation restarts on the main thread, so the bounce
            // repeats while the animated view is still attached.
            override fun onAnimationEnd(animation: Animator) {
                CoroutineScope(Dispatchers.Default).launch {
                    delay(500L)
                    withContext(Dispatchers.Main) {
                        if (clAnimate.isAttachedToWindow) {
                            startButtonAnimation()
                        }
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        animator.start()
    }

    fun openTask(item: PaintingTaskBrief) {
        // Returns without opening anything while an ad load for this task id is in progress.
        if (AdListenerHolder.loadingIds.contains(item.id)) return
        val activity = activity ?: return
        // Null gif and designer fields are passed as empty strings, and a taskType of 1 sets the
        // last flag.
        PaintingApplication.AppHelper.updatePreloadItem(
            item.gifPreview ?: "",
            item.getPreview(false, false),
            item.designerName ?: "",
            item.taskType == 1
        )
        activity.startActivity(
            PaintingTaskActivity.Launcher.createTaskIntent(
                activity,
                item.id,
                "swim_event",
                item.themeKey,
                item.themeName,
                item.themeBrief,
                item.themePreview,
                item.moduleKey
            )
        )
    }

    fun startPurchase(info: PurchaseInfo) {
        val activity = activity ?: return
        // A null or empty sku id or type stops the purchase, which makes the two non-null
        // assertions below hold.
        if (TextUtils.isEmpty(info.skuId) || TextUtils.isEmpty(info.type)) {
            return
        }
        val skuId = info.skuId!!
        val skuType = info.type!!

        // Subscription skus are checked before the unlimited-hints check; an owned plan shows a
        // toast and closes the dialog instead of buying again.
        if (SkuRepository.getSubscriptionSkus().contains(skuId)) {
            if (mBillingViewModel.isSubscribed()) {
                ToastHelper.makeText(activity, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                dismissAllowingStateLoss()
                return
            }
        } else if (SkuRepository.isUnlimitedHintsSku(skuId)) {
            if (mBillingViewModel.hasUnlimitedHints()) {
                ToastHelper.makeText(activity, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                dismissAllowingStateLoss()
                return
            }
        }
        // Reached only for valid input that is not already owned.
        mBillingViewModel.launchPurchase(activity, skuId, skuType)
    }
}
