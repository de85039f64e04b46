/*
 * Store screen for hint packs, ad removal and a weekly subscription, built on
 * BaseHintStoreActivity. initUi inflates the layout, caches the price views and ties each purchase
 * tile to a product id and type. The ad hint tile gets no id or type. Prices arrive through
 * PriceUpdateHandler, which is returned from getSkuDetailsCallback. It writes lateinit views, so
 * it must not run before initUi. onFlowFinished and onAdFinished show and hide a touch-blocking
 * loading overlay. onHintsGranted shows a reward notice that hides itself when its animation ends.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.LoadingController
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.TypefaceCache
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class HintsStoreActivity : BaseHintStoreActivity() {

    companion object {
        const val NO_FLAG = 0
    }

    lateinit var tvWeeklyPlanPrice: TextView
    lateinit var mRemoveAdPrice: TextView
    lateinit var mHintsPlan12Price: TextView
    lateinit var mHintsPlan50Price: TextView
    lateinit var mHintsPlanUnlimitedPrice: TextView
    lateinit var rewardNotifyView: RewardNotifyView
    lateinit var loadView: View
    /**
     * Bound and started in onFlowFinished, cancelled in onAdFinished.
     */
    var loadingController = LoadingController()

    /** The reward notice hides once its animation ends. */
    val rewardAnimationCallback = Runnable { rewardNotifyView.visibility = View.GONE }

    inner class PriceUpdateHandler : SkuDetailsCallback {

        /**
         * Keys are matched against the same product ids passed to bindPurchaseButton, and
         * unmatched keys are ignored. Only the weekly price is wrapped in the price_per_week
         * string. The others show the formatted price as is.
         */
        override fun onSkuDetails(map: java.util.HashMap<String, ProductDetails>) {
            for (pair in map) {
                when (pair.key) {
                    "6.99_remove_ads" -> {
                        mRemoveAdPrice.text = pair.value.formattedPrice
                    }
                    "1.99usd_12hints" -> {
                        mHintsPlan12Price.text = pair.value.formattedPrice
                    }
                    "5.99usd_50hints" -> {
                        mHintsPlan50Price.text = pair.value.formattedPrice
                    }
                    "9.99usd_unlimitedhints" -> {
                        mHintsPlanUnlimitedPrice.text = pair.value.formattedPrice
                    }
                    "4.99usd_week" -> {
                        tvWeeklyPlanPrice.text = getString(R.string.price_per_week, pair.value.formattedPrice)
                    }

                }
            }
        }
    }

    /**
     * Held as one instance, so getSkuDetailsCallback returns the same handler on every call.
     */
    val priceUpdateHandler = PriceUpdateHandler()

    override fun getSkuDetailsCallback(): SkuDetailsCallback {
        return priceUpdateHandler
    }


    /**
     * Back press reports a cancel and closes, just like the close button.
     */
    override fun onBackPressed() {
        reportCancelClick()
        finish()
    }

    @SuppressLint("WrongViewCast", "ClickableViewAccessibility")
    override fun initUi() {
        setContentView(R.layout.activity_hints_store)
        val close = findViewById<ImageView>(R.id.close)
        val hintUnlimited = findViewById<View>(R.id.hint_unlimited)
        val hint12 = findViewById<View>(R.id.hint_12)
        val hint50 = findViewById<View>(R.id.hint_50)
        val adHint = findViewById<View>(R.id.ad_hint)
        val week = findViewById<View>(R.id.week)
        val removeAd = findViewById<View>(R.id.cl_remove_ad_container)
        loadView = findViewById(R.id.loading)

        // Returning true consumes every touch, so the tiles underneath cannot be tapped while the
        // loading overlay is visible.
        val superInvisibleTouch = View.OnTouchListener { _, _ -> true }
        loadView.setOnTouchListener(superInvisibleTouch)

        rewardNotifyView = findViewById(R.id.reward_notify)

        tvWeeklyPlanPrice = week.findViewById(R.id.week_price)
        mRemoveAdPrice = findViewById(R.id.tv_remove_ad_price)
        mHintsPlan12Price = hint12.findViewById(R.id.hint_12_price)
        mHintsPlan50Price = hint50.findViewById(R.id.hint_50_price)
        mHintsPlanUnlimitedPrice = hintUnlimited.findViewById(R.id.hint_unlimited_price)

        val textTitle = findViewById<TextView>(R.id.title)
        textTitle.typeface = TypefaceCache.getTypeface(this@HintsStoreActivity, "Exo2-Black.ttf")

        close?.setOnClickListener {
            reportCancelClick()
            finish()
        }

        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener(ClickDispatcher2(this, 7))

        findViewById<View>(R.id.tv_terms_of_service).setOnClickListener(
            ClickListenerDispatcher(this, 9))

        // The weekly plan is bound as a subscription ("subs"). Every other product is bound as a
        // one-time purchase ("inapp").
        bindPurchaseButton(week, "4.99usd_week", "subs")

        bindPurchaseButton(removeAd, "6.99_remove_ads", "inapp")

        bindPurchaseButton(hintUnlimited, "9.99usd_unlimitedhints", "inapp")
        bindPurchaseButton(hint50, "5.99usd_50hints", "inapp")
        bindPurchaseButton(hint12, "1.99usd_12hints", "inapp")

        // The ad hint tile is bound with a null id and type, so it has no store product.
        bindPurchaseButton(adHint, null, null)
    }

    override fun getScreenName(): String {
        return "HintStore"
    }

    override fun getFromScreen(): String {
        return "HintsStoreActivity"
    }

    /**
     * Shows the overlay and starts the loading controller; onAdFinished undoes both.
     */
    override fun onFlowFinished() {
        loadView.visibility = View.VISIBLE
        loadingController.bind(this)
        loadingController.start(this)
    }

    override fun onAdFinished() {
        loadView.visibility = View.GONE
        loadingController.cancel()
    }

    override fun onHintsGranted(count: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        // Sets full opacity before each play, whatever alpha an earlier play left behind.
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(count)
        // The callback sets the notice to GONE once the animation completes.
        rewardNotifyView.playNotifyAnimation(rewardAnimationCallback)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
