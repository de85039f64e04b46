/*
 * Shows a full-screen store dialog that sells diamonds, coins, premium and unlimited hints through
 * a BillingViewModel shared with the host activity, and offers free diamonds for watching a "hint"
 * reward video. onCreate logs where the dialog was opened from and loads or requests the hint ad.
 * onViewCreated binds every row and wires its clicks, and only at its end fetches the
 * BillingViewModel and registers three observers on the activity's lifecycle. Purchases run from a
 * row click through onBuyClick and startPurchase to launchPurchase, and finished diamond or coin
 * purchases come back through purchaseStateObserver as a short-lived count label. While adTimer
 * polls for the ad, the reward row shows a spinner in place of its video icon, and onDestroy
 * removes the observers and cancels a timer.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.airbnb.lottie.LottieAnimationView
import com.norsalix.art.activity.BaseHintStoreActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.DmfCantellBookTextView
import java.util.Calendar
import java.util.Date

class PromotionStoreDialogs : BaseDialogFragment(), LoadingHost {

    companion object {

        const val FLAG_NONE          = 0x00000000
    }

    class StoreDialogHelper {

        companion object {
            /**
             * Builds the dialog with isCancelable false, so back presses and outside touches do
             * not close it and only the close button or code dismisses it; from is stored under
             * "extra_from" and may be null, in which case onCreate logs an empty string.
             */
            @JvmStatic
            fun newInstance(from: String?): PromotionStoreDialogs {
                val fragment = PromotionStoreDialogs()
                fragment.isCancelable = false
                val args = Bundle()
                args.putString("extra_from", from)
                fragment.arguments = args
                return fragment
            }

            /**
             * The context argument is not read; the result comes from ModuleFlags.iabDiamond
             * alone.
             */
            @JvmStatic
            fun isIabDiamondEnabled(context: Context): Boolean {
                return ModuleFlags.iabDiamond
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed hide posted by
     * showAddingDiamonds runs on that thread and touches the label there.
     */
    val handler = Handler()
    /**
     * Prefix of the analytics event names, giving DiamondStore_onCreate and DiamondStore_onClick.
     */
    @JvmField
    val screenName: String = "DiamondStore"

    @JvmField
    var price100Text: AppCompatTextView? = null
    @JvmField
    var price300Text: AppCompatTextView? = null
    @JvmField
    var price800Text: AppCompatTextView? = null
    @JvmField
    var unlimitedHintsLayout: ConstraintLayout? = null
    @JvmField
    var unlimitedHintsPriceText: AppCompatTextView? = null
    @JvmField
    var unlimitedHintsOriginPriceText: AppCompatTextView? = null
    var hints600Layout: ConstraintLayout? = null
    var hints600DateText: AppCompatTextView? = null
    lateinit var tvAddingDiamondView: AppCompatTextView
    var coins400Layout: ConstraintLayout? = null
    @JvmField
    var coins400PriceText: AppCompatTextView? = null
    var coins1000Layout: ConstraintLayout? = null
    @JvmField
    var coins1000PriceText: AppCompatTextView? = null
    var coins2000Layout: ConstraintLayout? = null
    @JvmField
    var coins2000PriceText: AppCompatTextView? = null
    lateinit var viewModel: CollectionViewModel

    /**
     * Set to true in onViewCreated together with the BillingViewModel lookup; onBuyClick reads it
     * before doing anything else.
     */
    @JvmField
    var billingReady = false
    var adLoaded = false

    lateinit var ivAdDiamondVideo: AppCompatImageView
    lateinit var pbAdLoading: ProgressBar

    /**
     * Spinner and video icon are shown one at a time; this and showAdVideo need onViewCreated to
     * have assigned the lateinit views, or they throw.
     */
    fun showAdLoading() {
        pbAdLoading.visibility = View.VISIBLE
        ivAdDiamondVideo.visibility = View.GONE
    }

    /**
     * Every adTimer exit that gets past its activity check calls this, so the spinner is replaced
     * once polling ends.
     */
    fun showAdVideo() {
        pbAdLoading.visibility = View.GONE
        ivAdDiamondVideo.visibility = View.VISIBLE
    }

    /** The free-diamonds row's ad wait (AdCountdownTimer) goes on while the store is resumed. */
    override fun isActive(): Boolean = isResumed

    /**
     * LoadingHost callbacks map onto the reward row: showLoading shows the spinner and hideLoading
     * shows the video icon again.
     */
    override fun showLoading() = showAdLoading()

    override fun hideLoading() = showAdVideo()

    // Polls until the hint reward video is ready, then shows it
    @JvmField
    val adTimer: CountDownTimer = object : CountDownTimer((5 * 1000 + 2 * 1000).toLong(), (700).toLong()) {
        // Reached only if nothing cancelled the timer first: it runs 5000 + 2000 = 7000 ms and
        // ticks every 700 ms, so onTick checks readiness about ten times before this. If the ad is
        // still not ready, a failure toast and an ErrorMessage_onCreate event with type "Ad is not
        // ready" stand in for the video.
        override fun onFinish() {
            val activity = activity ?: return

            // Polling stops while the store is not resumed, so the ad is not shown over whatever
            // screen replaced it.
            if (!isResumed) {
                showAdVideo()
                cancel()
                return
            }
            if (AdHelper2.isAdReady("hint")) {
                RewardAdHelper.show(null, "hint", true)
                AdPrefs.resetSkipCount("ad_hint")
                Analytics.logEvent("RewardVideo_Hint_show")
            } else {
                val toast = ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT)
                toast.show()
                Analytics.logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate")
            }
            showAdVideo()
            cancel()
        }

        // Shows the ad as soon as it becomes ready and cancels, which also keeps onFinish from
        // running; while the ad is not ready, a tick does nothing and waits for the next one.
        override fun onTick(millisUntilFinished: Long) {
            if (!isResumed) {
                showAdVideo()
                cancel()
                return
            }
            if (AdHelper2.isAdReady("hint")) {
                RewardAdHelper.show(null, "hint", true)
                AdPrefs.resetSkipCount("ad_hint")
                Analytics.logEvent("RewardVideo_Hint_show")
                showAdVideo()
                cancel()
            }
        }
    }

    @JvmField
    var fallbackTimer: AdCountdownTimer? = null

    val productsObserver = CaseDispatchObserver(this, 6)

    /**
     * Needs onViewCreated to have run, since mBillingViewModel is lateinit. A blank skuId or type,
     * or a missing activity, makes it do nothing. A subscription SKU while already subscribed, or
     * the unlimited-hints SKU while already owned, gets a toast and closes the dialog instead of
     * opening billing; any other SKU goes to launchPurchase with its type.
     */
    fun startPurchase(info: PurchaseInfo) {
        info.toString()
        val activity = this.activity ?: return
        if (!TextUtils.isEmpty(info.skuId) && !TextUtils.isEmpty(info.type)) {
            val skuId = info.skuId!!
            val skuType = info.type!!
            if (SkuRepository.getSubscriptionSkus().contains(skuId)) {
                if (mBillingViewModel.isSubscribed()) {
                    val toast = ToastHelper.makeText(activity, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT)
                    toast.show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuRepository.isUnlimitedHintsSku(skuId)) {
                if (mBillingViewModel.hasUnlimitedHints()) {
                    val toast = ToastHelper.makeText(activity, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT)
                    toast.show()
                    dismissAllowingStateLoss()
                    return
                }
            }

            mBillingViewModel.launchPurchase(activity, skuId, skuType)
        } // end if

    } // end startPurchase

    /** A purchase of diamonds or coins shows how many were added. */
    val purchaseStateObserver = Observer<Purchase> { purchase ->
        for (sku in purchase.skus) {
            // Each SKU in the purchase is handled on its own; the amount shown is the merchandise
            // count times the purchase quantity, so a SKU whose count is 100 bought with quantity
            // 2 shows 200. SKUs without "diamonds" or "coins" in their name show nothing.
            val merchandise = AppMonetizationHelper.getMerchandise(sku)
            if (merchandise != null && (sku.contains("diamonds") || sku.contains("coins"))) {
                showAddingDiamonds(merchandise.count * purchase.quantity)
            }
        }
    }

    /**
     * A store button's click: buys sku unless billing is still waiting for the prices; the click
     * is logged with the button's label either way.
     */
    fun onBuyClick(sku: String, label: String) {
        if (billingReady) return
        // Every SKU passed here is bought with type inapp; a SKU with no merchandise, or with
        // makePurchase false, starts nothing.
        val merchandise = AppMonetizationHelper.getMerchandise(sku)
        if (merchandise != null && merchandise.makePurchase) {
            startPurchase(PurchaseInfo(sku, "inapp", merchandise))
        }
        Analytics.logEvent(BundleUtils.bundleOf("btn", label), "${screenName}_onClick")
    }

    /**
     * Each call rewrites the label and posts its own 1000 ms hide, so a second purchase 500 ms
     * after the first is hidden by the first hide, 500 ms after it appeared.
     */
    fun showAddingDiamonds(count: Int) {
        tvAddingDiamondView.text = getString(R.string.add_n, count)
        tvAddingDiamondView.visibility = View.VISIBLE
        handler.postDelayed({ tvAddingDiamondView.visibility = View.GONE }, 1000)
    }

    val subscriptionObserver = SwitchObserver(this, 4)

    lateinit var mBillingViewModel: BillingViewModel

    /**
     * setStyle must run here, before the dialog is created, to take effect. With no activity the
     * method returns right after super and leaves viewModel unset. If a hint ad is already
     * available it is loaded; otherwise one is requested for adLocations, so it may be ready by
     * the time the reward row is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity ?: return
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        viewModel = ViewModelProvider(this, ViewModelFactory2(activity.application, 1)).get(CollectionViewModel::class.java)
        val hintViewModel = ViewModelProvider(this, BadgeListViewModelFactory(activity.application, 1))[HintRewardViewModel::class.java]
        val from = arguments?.getString("extra_from") ?: ""
        Analytics.logEvent(BundleUtils.bundleOf("from", from), "${screenName}_onCreate")
        val activity1 = getActivity()
        if (activity1 != null) {
            if (AdManager.isAdAvailable("hint")) {
                RewardAdHelper.load(activity1, "hint", true)
            } else {
                AdManager.requestAd(activity1, "hint", BaseHintStoreActivity.adLocations, true)
            }
        }
    }

    /**
     * The window is configured only when the dialog exists, after the layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_promotion_store, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    /**
     * The observers were registered with the activity as owner, so they outlive this dialog unless
     * removed here and would keep calling into its views. Only one of the two timers is cancelled,
     * chosen by whether a hint ad is available at this moment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBillingViewModel.productDetailsMap.removeObserver(productsObserver)
        mBillingViewModel.purchaseLiveData.removeObserver(purchaseStateObserver)
        mBillingViewModel.isSubscribed.removeObserver(subscriptionObserver)
        if (AdManager.isAdAvailable("hint")) {
            adTimer.cancel()
        } else {
            fallbackTimer?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns at once with no activity and binds nothing. Views and lateinit fields are assigned
     * before the observers are registered at the end, so a value that LiveData delivers on observe
     * finds tvAddingDiamondView ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity ?: return
        val closeBtn = view.findViewById<AppCompatImageView>(R.id.iv_close)
        closeBtn.setOnClickListener { dismissAllowingStateLoss() }

        // On-sale animation, shown only inside the sale period
        val (startTime, endTime) = Pair(Calendar.getInstance().apply { set(2021, 11, 1, 0, 0, 0)}, Calendar.getInstance().apply { set(2022, 0, 6, 0, 0, 0) })
        val lvHourly = view.findViewById<LottieAnimationView>(R.id.lv_on_sale)
        val startTimeDate = startTime.time
        val endTimeDate = endTime.time
        val nowTimeDate = Date()
        // Both bounds are exclusive: the animation shows only when now is strictly after the start
        // and strictly before the end, and is GONE otherwise.
        val visibility = if (nowTimeDate.before(endTimeDate) && startTimeDate.before(nowTimeDate)) View.VISIBLE else View.GONE
        lvHourly.visibility = visibility

        val zeroDiamondsCountText = view.findViewById<AppCompatTextView>(R.id.tv_ad_diamonds_count)
        // The ad row's amount is the fixed 10, not read from merchandise like the paid rows below.
        zeroDiamondsCountText?.text = getString(R.string.promotion_store_dialog_diamonds_count, 10)

        val diamonds100CountText = view.findViewById<AppCompatTextView>(R.id.tv_100_diamonds_count)
        // Paid-row counts come from each SKU's merchandise, so they follow its configuration
        // rather than the layout.
        diamonds100CountText?.text = getString(
            R.string.promotion_store_dialog_diamonds_count,
            AppMonetizationHelper.getMerchandise("0.99usd_100diamonds")?.count)

        val diamonds300CountText = view.findViewById<AppCompatTextView>(R.id.tv_300_diamonds_count)
        diamonds300CountText?.text = getString(
            R.string.promotion_store_dialog_diamonds_count,
            AppMonetizationHelper.getMerchandise("1.99usd_300diamonds")?.count)

        val diamonds800CountText = view.findViewById<AppCompatTextView>(R.id.tv_800_diamonds_count)
        diamonds800CountText?.text = getString(
            R.string.promotion_store_dialog_diamonds_count,
            AppMonetizationHelper.getMerchandise("3.99usd_800diamonds")?.count)

        val adDiamondsLayout                      = view.findViewById<ConstraintLayout>(R.id.cl_ad_diamond_container)
        adDiamondsLayout.setOnClickListener(ActionClickListener(this, 22))

        ivAdDiamondVideo    = view.findViewById(R.id.iv_ad_diamonds_video)
        pbAdLoading         = view.findViewById(R.id.pb_progress_bar)
        price100Text        = view.findViewById(R.id.tv_100_diamonds_price)

        // The label passed is the price string, which becomes the btn value of the click event.
        price100Text?.setOnClickListener { onBuyClick("0.99usd_100diamonds", "0.99") }

        price300Text = view.findViewById(R.id.tv_300_diamonds_price)
        price300Text?.setOnClickListener(ClickDispatcher2(this, 25))
        price800Text = view.findViewById(R.id.tv_800_diamonds_price)
        price800Text?.setOnClickListener(ClickListenerDispatcher(this, 24))

        val premiumTitle = view.findViewById<DmfCantellBookTextView>(R.id.tv_premium_title)
        premiumTitle?.text = getString(
            R.string.string_space_string,
            getString(R.string.app_name),
            getString(R.string.promotion_store_premium))
        val premiumLayout = view.findViewById<ConstraintLayout>(R.id.cl_premium)
        premiumLayout?.setOnClickListener(ClickHandler3(3, this, activity))

        // Unlimited Hints
        unlimitedHintsLayout = view.findViewById(R.id.cl_unlimited_hints)
        val unlimitedHintsPriceLayout = view.findViewById<ConstraintLayout>(R.id.cl_unlimited_hints_price)
        unlimitedHintsPriceLayout?.setOnClickListener(ClickDispatcher(this, 27))
        unlimitedHintsPriceText = view.findViewById(R.id.tv_unlimited_hints_price)
        unlimitedHintsOriginPriceText = view.findViewById(R.id.tv_unlimited_hints_origin_price)
        // Strike-through is added on top of the existing paint flags.
        unlimitedHintsOriginPriceText?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // 600钻石 20提示
        hints600Layout = view.findViewById(R.id.cl_600_diamonds_20_hints)
        val hostActivity = getActivity()
        if (hostActivity != null && ModuleFlags.halloweenEnabled) {
            val sharedPreferences = hostActivity.applicationContext.getSharedPreferences("misc_prefs", 0)
            sharedPreferences.getBoolean("prefAlreadyBuy600Diamonds20Hints", false)
        }
        hints600Layout?.visibility = View.GONE
        val hints600PriceLayout = view.findViewById<ConstraintLayout>(R.id.cl_600_diamonds_20_hints_price)
        hints600PriceLayout?.setOnClickListener { onBuyClick("2.99usd_600diamonds_20hints", "2.99") }
        hints600DateText = view.findViewById(R.id.tv_600_diamonds_20_hints_date)
        if (hints600Layout?.visibility == View.VISIBLE) {
            val configManager = FirebaseRemoteConfigManager.getInstance(context)
            val endTimeStr = configManager.getString(
                "halloween_activity_end_time",
                configManager.defaults["halloween_activity_end_time"] as String)
            var month = "11"
            var day = "02"
            try {
                val splits = endTimeStr.split("-")
                month = splits[1]
                day = splits[2]
            } catch (e: Exception) {
                month = "11"
            }
            hints600DateText?.text = getString(R.string.sign_in_dialog_date, month, day)
        }
        val hints600PriceText = view.findViewById<AppCompatTextView>(R.id.tv_600_diamonds_20_hints_price)
        val hints600OriginPriceText = view.findViewById<AppCompatTextView>(R.id.tv_600_diamonds_20_hints_origin_price)
        hints600OriginPriceText?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // Must be assigned before purchaseStateObserver is registered below, since
        // showAddingDiamonds uses it without a null check.
        tvAddingDiamondView = view.findViewById(R.id.tv_consume_diamond_count)

        // Coins
        coins400Layout = view.findViewById(R.id.cl_400_coins)
        coins400PriceText = view.findViewById(R.id.tv_400_coins_price)
        coins1000Layout = view.findViewById(R.id.cl_1000_coins)
        coins1000PriceText = view.findViewById(R.id.tv_1000_coins_price)
        coins2000Layout = view.findViewById(R.id.cl_2000_coins)
        coins2000PriceText = view.findViewById(R.id.tv_2000_coins_price)
        // On the coin rows the whole layout is the click target, while on the 100-diamond row it
        // is the price text.
        coins400Layout?.setOnClickListener { onBuyClick("1.99usd_400coins", "1.99") }
        coins1000Layout?.setOnClickListener { onBuyClick("3.99usd_1000coins", "3.99") }
        coins2000Layout?.setOnClickListener { onBuyClick("5.99usd_2000coins", "5.99") }

        // Both branches set prefUnlimitedHintsPromotionDialogShown to true: below API 26 through
        // PrefsUtil, otherwise directly in misc_prefs with an asynchronous apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // API 26
            PrefsUtil.putBoolean("prefUnlimitedHintsPromotionDialogShown", true)
        } else {
            activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("prefUnlimitedHintsPromotionDialogShown", true)
                .apply()
        }

        val parent = getActivity()
        if (null != parent) {
            // With no activity, billingReady stays false and mBillingViewModel stays unset, which
            // onDestroy then reads.
            billingReady = true
            // BillingViewModel is scoped to the activity, so this dialog sees the same product,
            // purchase and subscription state as the activity and anything else that uses it.
            mBillingViewModel = ViewModelProvider(parent).get(BillingViewModel::class.java)
            mBillingViewModel.productDetailsMap.observe(parent, productsObserver)
            mBillingViewModel.purchaseLiveData.observe(parent, purchaseStateObserver)
            mBillingViewModel.isSubscribed.observe(parent, subscriptionObserver)
        }
        LoginManager.syncData(activity, "type_shared_preference")

    }

}
