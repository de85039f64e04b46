/*
 * Shows a non-cancelable reward dialog that makes the user wait through a ten-second countdown
 * before its watch buttons unlock, and also offers diamond, ad-ticket and in-app purchase routes.
 * The page key passed to newInstance picks the layout, the analytics event names, and whether the
 * extra reward video path and the ad-ticket observer are used. onCreate wires up view models whose
 * LiveData updates the views that onViewCreated finds; onStart resets the ad-ready flag and starts
 * the timer and spinner, and onStop cancels both. On each tick the dialog asks the listener,
 * through canShowReward, whether an ad can play, and it reports back through setAdReady,
 * onDialogResult and the other callbacks. A companion flag records whether any instance is
 * currently shown.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class UnlockRewardDialog : BaseDialogFragment() {
    /**
     * Callbacks the host supplies. The dialog calls canShowAd to decide when the watch buttons
     * unlock, and it reports button results, ready state and purchases back through the other
     * callbacks.
     */
    interface UnlockDialogListener {
        fun canShowAd(withVideo: Boolean): Boolean
        fun setAdReady(isReady: Boolean)
        fun onDialogResult(success: Boolean)
        fun onRewardEarned()
        fun onUnlockAnimationEnd()
        fun onRemoveAdPurchased()
        fun isAdTicketAvailable(): Boolean
        fun onDialogShown()
    }

    /**
     * Emptied by clearCache, which onDestroyView calls; no method in this class adds to it.
     */
    val cache = LinkedHashMap<Int, View>()

    /**
     * Started by each use-diamond click, it runs for 800 ms from 0 to 1, eased at both ends. Its
     * end listener dismisses the dialog, so the diamond path closes the window once the label has
     * floated away.
     */
    @JvmField val fadeAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 0
        duration = 800 // 动画时长（毫秒）

        // State captured by the listeners below, which lives as long as the animator.
        // positionsReady and hasEnded are set once and never cleared, so a later run reuses the
        // first run's start point and offset.
        var initialX = 0f
        var initialY = 0f
        var offsetX = 0f
        var offsetY = 0f
        var positionsReady = false
        var hasEnded = false

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                consumeDiamondCount?.visibility = View.VISIBLE
            }

            // Android also calls onAnimationEnd after a cancel. hasEnded is true only once a frame
            // has reached progress 1, so the listener hears onUnlockAnimationEnd only for a run
            // that played through, while dismissal happens either way as long as the fragment is
            // still added.
            override fun onAnimationEnd(animation: Animator) {
                consumeDiamondCount?.visibility = View.GONE
                if (hasEnded) {
                    listener?.onUnlockAnimationEnd()
                }
                if (isAdded) dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        // Floats the consumed-diamond label upward while fading it out
        addUpdateListener { animation ->
            val label = consumeDiamondCount ?: return@addUpdateListener
            // The start point and offset are read on the first frame, when the label has been laid
            // out. A 40 px tall label gets offsetY -40, so at progress 0.5 it sits 20 px above its
            // start at alpha 0.5.
            if (!positionsReady) {
                initialX = label.translationX
                initialY = label.translationY
                offsetX = 0f
                offsetY = -label.height.toFloat()
                positionsReady = true
            }
            val progress = animation.animatedValue as Float
            label.translationX = initialX + offsetX * progress
            label.translationY = initialY + offsetY * progress
            label.alpha = 1f - progress
            // Records that the final frame was drawn, so onAnimationEnd can tell a full run from a
            // cancel.
            if (progress >= 1f) hasEnded = true
        }

    }
    private var containerView: View? = null
    /**
     * These lateinit views are assigned in onViewCreated and read by the timer and by onStart,
     * both of which run after it.
     */
    private lateinit var tvLoadingCountdown: AppCompatTextView
    private lateinit var ivLoadingProgress: AppCompatImageView
    private lateinit var ivLoadingDone: AppCompatImageView
    /**
     * Nullable because the layouts chosen in onCreateView may lack these views; every use goes
     * through safe calls.
     */
    private var titleText: AppCompatTextView? = null
    private var watchAdButton: View? = null
    private var watchAdIcon: AppCompatImageView? = null
    private var watchAdText: AppCompatTextView? = null
    private var unlockAllButton: View? = null
    private var useDiamondButton: View? = null
    private var watchButton: View? = null
    private var watchIcon: AppCompatImageView? = null
    private var watchText: AppCompatTextView? = null
    @JvmField
    var listener: UnlockDialogListener? = null
    /**
     * Public, but initialized only in onCreate when ModuleFlags.iabDiamond is set; reading it
     * otherwise throws.
     */
    lateinit var diamondViewModel: CollectionViewModel
    /**
     * Scoped to this fragment, unlike diamondViewModel, which is shared with the activity;
     * startPurchase needs it.
     */
    private lateinit var billingViewModel: BillingViewModel
    private var floatingDiamondCount: AppCompatTextView? = null
    private var floatingAdTicketCount: AppCompatTextView? = null
    private var useAdTicketButton: View? = null
    private var consumeDiamondCount: AppCompatTextView? = null

    private var removeAdContainer: ViewGroup? = null
    private var removeAdLayout: ConstraintLayout? = null
    private var removeAdOriginalPrice: AppCompatTextView? = null

    /**
     * Becomes true once the timer has told the listener an ad is ready. canShowReward considers
     * the reward video path only after that, and onStart clears the flag.
     */
    private var adReadyNotified = false

    /**
     * Ticks every 500 ms for 10 s. It is started in onStart and cancelled in onStop, so it touches
     * views only while the dialog is visible.
     */
    private val countDownTimer =
        object : CountDownTimer(
            COUNTDOWN_DURATION.toLong(),
            COUNTDOWN_INTERVAL.toLong()
        ) {

            override fun onTick(millisUntilFinished: Long) {
                // Unlocks as soon as the listener's own ad can play, or, past the halfway mark,
                // the reward video. Cancelling stops later ticks and skips onFinish.
                if (isResumed && canShowReward(adReadyNotified)) {
                    showLoadingDone()
                    trackResult(true)
                    cancel()
                } else {
                    // With 10 s in total and a 5000 ms threshold, the first tick with under 5000
                    // ms left sends setAdReady(true) once, and only when the remote switch is on.
                    if (isRewardVideoEnabled() && !adReadyNotified &&
                        millisUntilFinished < AD_READY_NOTIFY_THRESHOLD
                    ) {
                        adReadyNotified = true
                        listener?.setAdReady(true)
                    }
                    // Integer division floors the value: 4600 ms shows "4", so the last tick can
                    // read 0 while time is still left.
                    val secondsRemaining = (millisUntilFinished / 1000).toInt()
                    tvLoadingCountdown.text = secondsRemaining.toString()
                    tvLoadingCountdown.visibility = View.VISIBLE
                    ivLoadingProgress.visibility = View.VISIBLE
                    ivLoadingDone.visibility = View.INVISIBLE
                    // Disabled again on every waiting tick; only showLoadingDone enables them.
                    watchAdButton?.isEnabled = false
                    watchAdIcon?.isEnabled = false
                    watchAdText?.isEnabled = false
                    watchButton?.isEnabled = false
                    watchIcon?.isEnabled = false
                    watchText?.isEnabled = false
                }
            }

            // When time runs out with no ad available, the user gets a toast, the dialog closes
            // and a failure is logged. If the fragment is detached or not resumed, no result is
            // reported.
            override fun onFinish() {
                val ctx = activity ?: return
                if (!isResumed) return
                if (canShowReward(adReadyNotified)) {
                    showLoadingDone()
                    trackResult(true)
                } else {
                    ToastHelper.makeText(ctx, R.string.toast_message_unlock_fail_try_again, 0).show()
                    dismissAllowingStateLoss()
                    Analytics.logEvent(BundleUtils.stringBundle("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    trackResult(false)
                }
                cancel()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = activity ?: return
        // Only the unlock page gets the transparent no-title style and its creation event.
        if (taskPreview == PAGE_KEY_UNLOCK_PICS) {
            setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
            Analytics.logEvent("RewardVideo_Window_onCreate")

        }
        setFullscreenFlags()
        if (ModuleFlags.iabDiamond) {
            // Activity-scoped, so the diamond count is shared with the activity's other users of
            // this view model.
            diamondViewModel = ViewModelProvider(ctx).get(CollectionViewModel::class.java)
            // The fragment is the lifecycle owner, and LiveData delivers only while the owner is
            // at least started, which comes after onViewCreated. So the first update already finds
            // the views.
            diamondViewModel.diamondCount.observe(this, Observer { count ->
                floatingDiamondCount?.text = count.toString()
            })
        }
        if (ModuleFlags.enableAdTicket && taskPreview == PAGE_KEY_UNLOCK_PICS) {
            val adTicketViewModel = ViewModelProvider(
                ctx,
                AdTicketViewModelFactory(ctx.application, 0)
            ).get(AdTicketViewModel::class.java)
            // Any ticket count above zero swaps the title for the ticket badge and button; 3
            // tickets fill multiply_n with 3. Zero or fewer restore the title.
            adTicketViewModel.ticketCount.observe(this, Observer { count ->
                if (count > 0) {
                    floatingAdTicketCount?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.multiply_n, count)
                    }
                    useAdTicketButton?.visibility = View.VISIBLE
                    titleText?.visibility = View.GONE
                } else {
                    floatingAdTicketCount?.visibility = View.GONE
                    useAdTicketButton?.visibility = View.GONE
                    titleText?.visibility = View.VISIBLE
                }
            })
        }
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Once remove-ads is owned, the card hides; on the unlock page the listener is also told
        // and the dialog closes, since no ad is needed.
        billingViewModel.isRemoveAd.observe(this, Observer { isRemoveAd ->
            removeAdContainer?.visibility = if (isRemoveAd) View.GONE else View.VISIBLE
            if (isRemoveAd && taskPreview == PAGE_KEY_UNLOCK_PICS) {
                listener?.onRemoveAdPurchased()
                dismissAllowingStateLoss()
            }
        })
        // Shows the original remove-ads price
        billingViewModel.productDetailsMap.observe(this, Observer { map ->
            map.keys.forEach { id ->
                when (id) {
                    "6.99_remove_ads" -> removeAdOriginalPrice?.text = map[id]?.formattedPrice
                    "5.99usd_removeads" -> {
                    }
                }
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Unknown or null page keys fall back to the plain unlock layout. The unlock page uses the
        // diamond variant when ModuleFlags.iabDiamond is on.
        val layoutId = when (taskPreview) {
            PAGE_KEY_UNLOCK_PICS -> {
                if (ModuleFlags.iabDiamond) R.layout.dialog_reward_loading_unlock_support_diamond
                else R.layout.dialog_reward_loading_unlock
            }
            PAGE_KEY_EDGE_FIRST -> R.layout.dialog_reward_loading_edge_first
            PAGE_KEY_HINT_STORE, PAGE_KEY_GET_HINT_WHEN_PAINTING -> R.layout.dialog_reward_loading_hint
            else -> R.layout.dialog_reward_loading_unlock
        }
        @SuppressLint("InflateParams")
        val view = inflater.inflate(layoutId, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the shared flag that show sets, on every dismissal path.
        isShowing = false
    }

    override fun onStart() {
        super.onStart()
        // Each start begins a fresh wait: the listener is told no ad is ready, and the timer
        // restarts from 10 s, even after a return from the background.
        listener?.setAdReady(false)
        adReadyNotified = false
        countDownTimer.start()
        // One full linear turn about the view's centre over the countdown's 10 s, so the spinner
        // tracks the remaining time.
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = COUNTDOWN_DURATION.toLong()
            interpolator = LinearInterpolator()
        }
        ivLoadingProgress.startAnimation(animation)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling keeps ticks from reaching the views or the listener while the dialog is not
        // visible.
        countDownTimer.cancel()
        ivLoadingProgress.clearAnimation()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        containerView = ViewUtils.findViewByName(ctx, resources, "cl_unlock_container", "id", view)
        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingProgress = view.findViewById(R.id.iv_loading_countdown_progress)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)
        titleText = view.findViewById(R.id.tv_title)

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            trackClick("close")
            dismissAllowingStateLoss()
        }

        // The timer disables both watch buttons on every waiting tick, and showLoadingDone enables
        // them.
        watchAdButton = view.findViewById<View>(R.id.cl_watch_ad)?.apply {
            setOnClickListener {
                trackClick("watch_ad")
                // Both watch buttons play the unlock ad: the listener's own when it is ready
                // (false), else the dialog's "unlock" reward video (true), as the countdown checked.
                listener?.onDialogResult(listener?.canShowAd(false) != true)
            }
        }
        watchAdIcon = view.findViewById<AppCompatImageView>(R.id.iv_watch_ad)
        watchAdText = view.findViewById<AppCompatTextView>(R.id.tv_watch_ad)
        unlockAllButton = view.findViewById<View>(R.id.cl_unlock_all)?.apply {
            setOnClickListener {
                trackClick("unlock_all")
                // Unlock-all is sold as an in-app product built by purchaseOf.
                val info = purchaseOf(IAP_KEY_PAYMENT1)
                startPurchase(info)
            }
        }
        // The diamond path only starts the animator; the dismissal and onUnlockAnimationEnd come
        // from the animator's listeners.
        useDiamondButton = view.findViewById<View>(R.id.cl_use_diamond)?.apply {
            setOnClickListener {
                trackClick("use_diamond")
                fadeAnimator.start()
            }
        }
        // The count is filled with 0, matching the "-0" set on the floating label below.
        view.findViewById<AppCompatTextView>(R.id.tv_use_diamond_count)?.apply {
            text = getString(
                R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                0
            )
        }
        watchButton = view.findViewById<View>(R.id.cl_watch)?.apply {
            setOnClickListener {
                trackClick("watch")
                listener?.onDialogResult(listener?.canShowAd(false) != true)
            }
        }
        watchIcon = view.findViewById<AppCompatImageView>(R.id.iv_watch)
        watchText = view.findViewById<AppCompatTextView>(R.id.tv_watch)
        floatingDiamondCount = view.findViewById(R.id.tv_floating_diamond_count)
        consumeDiamondCount = view.findViewById(R.id.tv_consume_diamond_count)
        consumeDiamondCount?.text = "-0"
        floatingAdTicketCount =
            ViewUtils.findViewByName(ctx, resources, "tv_floating_ad_ticket_count", "id", view) as AppCompatTextView?
        useAdTicketButton = ViewUtils.findViewByName(ctx, resources, "cl_use_ad_ticket", "id", view)?.apply {
            setOnClickListener {
                trackClick("use_ad_ticket")
                // Closes only when the host confirms a ticket is available; otherwise the dialog
                // stays open.
                if (listener?.isAdTicketAvailable() == true) dismissAllowingStateLoss()
            }
        }

        removeAdContainer = view.findViewById(R.id.card_remove_ad_container)
        removeAdLayout = ViewUtils.findViewByName(ctx, resources, "cl_remove_ad", "id", view) as ConstraintLayout?
        view.findViewById<AppCompatImageView>(R.id.iv_vip)
        (ViewUtils.findViewByName(ctx, resources, "cl_remove_ad_button", "id", view) as ConstraintLayout?)?.setOnClickListener {
            val info = purchaseOf(IAP_KEY_REMOVE_ADS)
            startPurchase(info)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_remove_ad_price)?.setOnClickListener {
            val info = purchaseOf(IAP_KEY_REMOVE_ADS)
            startPurchase(info)
        }
        removeAdOriginalPrice =
            ViewUtils.findViewByName(ctx, resources, "tv_remove_ad_original_price", "id", view) as AppCompatTextView?
        if (ModuleFlags.iabDiamond) {
            if (Analytics.userType == "new") {
                useDiamondButton?.visibility = View.GONE
                floatingDiamondCount?.visibility = View.GONE
                Analytics.logEvent(BundleUtils.stringBundle("type", "new"), "RewardVideo_Window_onCreate")
            } else {
                useDiamondButton?.visibility = View.VISIBLE
                floatingDiamondCount?.visibility = View.VISIBLE
                Analytics.logEvent(BundleUtils.stringBundle("type", "old"), "RewardVideo_Window_onCreate")
            }
        } else {
            useDiamondButton?.visibility = View.GONE
            floatingDiamondCount?.visibility = View.GONE
            // Without diamonds, the remove-ads card follows ModuleFlags.disableIAB. The isRemoveAd
            // observer, which first delivers after this point when the fragment starts, can still
            // hide it.
            removeAdContainer?.visibility = if (ModuleFlags.disableIAB) View.GONE else View.VISIBLE
            removeAdLayout?.visibility = if (ModuleFlags.disableIAB) View.GONE else View.VISIBLE
        }
        // Whenever a branch above has hidden the diamond button, the watch-ad button is restyled
        // to stand alone, with a light icon and its own text colours.
        if (useDiamondButton?.visibility == View.GONE) {
            watchAdButton?.setBackgroundResource(R.drawable.bg_unlock_reward_loading_dialog_watch_ad_button_standalone_bg)
            watchAdIcon?.setImageResource(R.drawable.img_video_light)
            watchAdText?.setTextColor(
                ContextCompat.getColorStateList(ctx, R.color.reward_loading_dialog_watch_ad_standalone_text_color)
            )
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The companion flag is shared by all instances, so it reflects whichever dialog was shown
        // or dismissed last.
        isShowing = true
    }

    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Read from the arguments on every access. It is null when newInstance got null, which sends
     * every when below to its else branch.
     */
    private val taskPreview: String?
        get() = arguments?.getString(KEY_TASK_PREVIEW)

    /** An in-app product of this dialog with what it grants. */
    private fun purchaseOf(productId: String) =
        PurchaseInfo(productId, BillingClient.ProductType.INAPP, AppMonetizationHelper.getMerchandise(productId))

    /**
     * Requires onCreate to have run, because billingViewModel is lateinit. A purchase with an
     * empty product id or type is dropped silently.
     */
    fun startPurchase(purchaseInfo: PurchaseInfo) {
        val ctx = activity ?: return
        purchaseInfo.toString()
        if (!TextUtils.isEmpty(purchaseInfo.skuId) && !TextUtils.isEmpty(purchaseInfo.type)) {
            val productId = purchaseInfo.skuId ?: return
            val productType = purchaseInfo.type ?: return
            billingViewModel.launchPurchase(ctx, productId, productType)
        }
    }

    /**
     * Only the unlock page and the in-painting hint page are tracked, using the keys "btn" and
     * "btn_text". Other pages get an empty event name, and nothing is logged.
     */
    fun trackClick(type: String) {
        val clickEvent = when (taskPreview) {
            PAGE_KEY_UNLOCK_PICS -> "RewardVideo_Window_onClick"
            PAGE_KEY_GET_HINT_WHEN_PAINTING -> "PaintingTaskActivity_HintWindow_onClick"
            else -> ""
        }
        val key = when (taskPreview) {
            PAGE_KEY_UNLOCK_PICS -> "btn"
            PAGE_KEY_GET_HINT_WHEN_PAINTING -> "btn_text"
            else -> ""
        }
        if (!TextUtils.isEmpty(clickEvent)) Analytics.logEvent(BundleUtils.stringBundle(key, type), clickEvent)
    }

    /**
     * Same page filter as trackClick; the outcome is logged under "result" as success or fail.
     */
    private fun trackResult(success: Boolean) {
        val resultEvent = when (taskPreview) {
            PAGE_KEY_UNLOCK_PICS -> "RewardVideo_Window_show"
            PAGE_KEY_GET_HINT_WHEN_PAINTING -> "PaintingTaskActivity_HintWindow_onCreate"
            else -> ""
        }
        if (!TextUtils.isEmpty(resultEvent)) {
            val bundle = Bundle()
            bundle.putString("result", if (success) "success" else "fail")
            Analytics.logEvent(bundle, resultEvent)
        }
    }

    /**
     * Remote switch for the extra reward video, checked only on the unlock page. An empty remote
     * value falls back to the default, and "on" in any case counts as enabled. The default must be
     * a String, or the cast throws.
     */
    fun isRewardVideoEnabled(): Boolean {
        return if (taskPreview == PAGE_KEY_UNLOCK_PICS) {
            FirebaseRemoteConfigManager.getInstance(context).let {
                val defVal = it.defaults["unlock_additional_admob_reward_video"] as String
                val value = it.getString("unlock_additional_admob_reward_video", defVal)
                if (!TextUtils.isEmpty(value)) "on".equals(value, true) else "on".equals(defVal, true)
            }
        } else false
    }

    companion object UnlockDialogHelper {
        const val PAGE_KEY_UNLOCK_PICS = "unlock_pics"
        private const val PAGE_KEY_EDGE_FIRST = "edge_first"
        private const val PAGE_KEY_GET_HINT_WHEN_PAINTING = "get_hint_when_painting"
        private const val PAGE_KEY_HINT_STORE = "hint_store"
        private const val COUNTDOWN_DURATION = 10000
        private const val COUNTDOWN_INTERVAL = 500
        private const val AD_READY_NOTIFY_THRESHOLD = 5000
        private const val KEY_TASK_PREVIEW = "task_preview"
        /** The in-app products the dialog sells: all the Halloween pictures, and no ads. */
        private const val IAP_KEY_PAYMENT1 = "3.99usd_unlockhalloweenpics"
        private const val IAP_KEY_REMOVE_ADS = SkuRepository.REMOVE_ADS_SKU
        @JvmField
        var isShowing: Boolean = false

        /**
         * Non-cancelable, so back presses and outside taps do not close it; only the close button
         * and the flows above do.
         */
        @JvmStatic
        fun newInstance(taskPreview: String?): UnlockRewardDialog = UnlockRewardDialog().apply {
            isCancelable = false
            arguments = Bundle().apply { putString(KEY_TASK_PREVIEW, taskPreview) }
        }

        @JvmStatic
        fun isUnlockImageDialogEnabled(context: Context): Boolean {
            val configManager = FirebaseRemoteConfigManager.getInstance(context)
            val defVal = configManager.defaults["show_unlockimage_dialog"] as String
            val value = configManager.getString("show_unlockimage_dialog", defVal)
            return if (!TextUtils.isEmpty(value)) "on".equals(value, true) else "on".equals(defVal, true)
        }

        /**
         * The listener's own ad wins at once. The reward video counts only after the halfway
         * notice, when the remote switch is on and the listener can play it; at 7000 ms left, only
         * the first check can succeed.
         */
        private fun UnlockRewardDialog.canShowReward(adReadyNotified: Boolean): Boolean {
            if (listener?.canShowAd(false) == true) return true
            return isRewardVideoEnabled() && adReadyNotified && listener?.canShowAd(true) == true
        }

        /**
         * Ends the wait: hides the countdown and spinner, stops the rotation, shows the done mark,
         * and enables both watch buttons with their icons and text.
         */
        private fun UnlockRewardDialog.showLoadingDone() {
            tvLoadingCountdown.visibility = View.GONE
            ivLoadingProgress.visibility = View.GONE
            ivLoadingProgress.clearAnimation()
            ivLoadingDone.visibility = View.VISIBLE
            watchAdButton?.isEnabled = true
            watchAdIcon?.isEnabled = true
            watchAdText?.isEnabled = true
            watchButton?.isEnabled = true
            watchIcon?.isEnabled = true
            watchText?.isEnabled = true
        }
    }
}
