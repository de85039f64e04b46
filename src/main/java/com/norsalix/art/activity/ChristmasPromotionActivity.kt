/*
 * Shows a seasonal subscription store with weekly, monthly and yearly plan cards, one of which is
 * always marked as selected. `initUi` binds the views, picks the first selected plan from an
 * intent extra and records when the page was shown. `selectPlan` keeps the cards, the feature
 * panels and the button texts in step and stores the choice in `selectedPlan`, which the subscribe
 * button later reads. Prices arrive through `PriceListenerImpl`, which the base class gets from
 * `getSkuDetailsCallback`; until then a fixed placeholder price is shown. The `Launcher` companion
 * builds the intent that opens this page or a seasonal variant.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.getHighestTitleH2
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class ChristmasPromotionActivity : BaseHintStoreActivity() {
    /**
     * Created once with the activity; as an inner class it writes straight into the price views
     * bound in `initUi`, so it must not deliver prices before `initUi` has run.
     */
    private val priceListener = PriceListenerImpl()

    private lateinit var tvTopTitle: AppCompatTextView

    private lateinit var weeklyPlan: View

    private lateinit var yearlyPlan: View

    private lateinit var monthlyPlan: View

    private lateinit var weeklyPlanNormal: View
    private lateinit var weeklyPlanSelected: View
    private lateinit var tvWeeklyPlanPriceNormal: AppCompatTextView
    private lateinit var tvWeeklyPlanPriceSelected: AppCompatTextView

    private lateinit var yearlyPlanNormal: View
    private lateinit var yearlyPlanSelected: View
    private lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView

    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView

    private lateinit var tvSubscribeBtnText: AppCompatTextView
    private lateinit var tvSubscribeBtnDescription: AppCompatTextView
    private lateinit var tvSubscribeRenewalDescription: AppCompatTextView

    private lateinit var planContentVip: View
    private lateinit var planContentSvip: View

    /**
     * Null until the first `selectPlan` call; `initUi` always makes one, so the subscribe button
     * has a plan from then on.
     */
    @JvmField
    var selectedPlan: SubscriptionPlan? = null

    /**
     * The task list is started only after this page has begun finishing. It gets this page's own
     * extras, so whatever the caller passed travels on.
     */
    override fun finish() {
        super.finish()
        // `createIntent` sets this flag to false, but caller extras are applied after it and can
        // turn it back on.
        if (intent.getBooleanExtra("launch_task_list_activity", false)) {
            startActivitySafe(this, Intent(this, PaintingTaskListActivity::class.java).putExtras(intent))
        }
    }

    override fun getFromScreen(): String? {
        return intent?.getStringExtra("from")
    }

    override fun getScreenName(): String {
        return "ChristmasPage"
    }

    override fun getSkuDetailsCallback(): BaseHintStoreActivity.SkuDetailsCallback {
        return priceListener
    }

    /**
     * When the intent carries `disable_back=true`, the back key is swallowed and the page can only
     * be left through the close button or a purchase flow.
     */
    override fun onBackPressed() {
        if (!intent.getBooleanExtra("disable_back", false)) {
            super.onBackPressed()
        }
    }

    /**
     * Hint grants need no UI change on this page.
     */
    override fun onHintsGranted(count: Int) {
        // do nothing
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch is reported to the touch detector before normal dispatch, and the return
        // value of `super` is passed through unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun initUi() {
        setContentView(R.layout.activity_christmas_promotion)

        // Closing passes the caller's `from` value for analytics and uses the fixed `store`
        // placement for the interstitial.
        findViewById<AppCompatImageView>(R.id.iv_close_btn).apply {
            setOnClickListener {
                open(getFromScreen(), "store")
            }
        }


        tvTopTitle = findViewById(R.id.tv_top_title)
        val tf = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        tvTopTitle.setTypeface(tf)
        // Posted so the measurement runs once the title has its typeface and text applied. The
        // result is only logged, and any throwable is caught so the page still opens.
        tvTopTitle.post {
            try {
                Log.d(
                    "getHighestTitleH2",
                    "${tvTopTitle.paint.getHighestTitleH2(tvTopTitle.resources, tvTopTitle.typeface, tvTopTitle.text.toString().uppercase())}"
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // The shadow copy gets the same cached typeface, so the two layers line up.
        findViewById<AppCompatTextView>(R.id.tv_top_title_shadow).apply {
            typeface = TypefaceCache.getTypeface(this@ChristmasPromotionActivity, "Exo2-Black.ttf")
        }

        // These two panels are looked up by resource name at runtime rather than by a generated
        // id. A layout change that renames them will not show up as a compile error.
        planContentVip =
            findViewById(
                resources.getIdentifier(
                    "cl_plan_content_vip", "id",
                    packageName
                )
            )
        planContentSvip =
            findViewById(
                resources.getIdentifier(
                    "cl_plan_content_svip", "id",
                    packageName
                )
            )

        weeklyPlan = findViewById(R.id.layout_plan_week)
        // Each card holds a normal and a selected sub-layout that share child ids, so the price
        // views are looked up inside the card rather than through the activity.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal)
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected)
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal)
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected)
        // Tapping anywhere on a card selects it; the purchase starts only from the subscribe
        // button.
        weeklyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.WEEKLY)
        }

        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected)
        yearlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.YEARLY)
        }
        // OR-ing into the existing flags adds the strike-through without clearing anti-aliasing or
        // other flags already set on the paint.
        tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        monthlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.MONTHLY)
        }

        // Does nothing while `selectedPlan` is null.
        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).apply {
            setOnClickListener {
                selectedPlan?.let {
                    subscribe(it)
                }
            }
        }

        tvSubscribeBtnText = findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeBtnDescription = findViewById(R.id.iv_subscribe_description)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)

        // Placeholder text shown until the yearly price arrives. `onSkuDetails` replaces it with
        // the store's formatted price.
        tvSubscribeBtnDescription.text = getString(
            R.string.christmas_promotion_store_btn_subscribe_description,
            "$59.99"
        )

        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener {
            openUrl("http://terms.example/paint_color_terms.html")
        }

        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener {
            openUrl("http://app.example/paint_color_privacy.html")
        }

        // The same SKU keys are matched in `onSkuDetails`. For example, `12.99usd_month` opens
        // with the monthly card selected, while an unknown key or no extra at all falls back to
        // the yearly card.
        val highlightSku = intent.getStringExtra(Launcher.EXTRA_HIGHLIGHT_SKU)
        if (highlightSku != null) {
            selectPlan(
                when (highlightSku) {
                    "12.99usd_month" -> {
                        SubscriptionPlan.MONTHLY
                    }
                    "89.99usd_year" -> {
                        SubscriptionPlan.YEARLY
                    }
                    "4.99usd_week" -> {
                        SubscriptionPlan.WEEKLY
                    }
                    else -> {
                        SubscriptionPlan.YEARLY
                    }
                }
            )
        } else {
            selectPlan(SubscriptionPlan.YEARLY)
        }

        // Stores when the page was shown. Below API 26 the write goes through `PrefsUtil`; from
        // API 26 on it is applied directly to `misc_prefs`.
        val currentTimeMillis = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsUtil.putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis)
        } else {
            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis).apply()
        }
        // Runs after the timestamp write has been queued, so the sync is started after the new
        // value is in the preference editor.
        LoginManager.syncData(this, "type_shared_preference")
    }

    /** Closing the store shows the placement's interstitial when one is ready, then leaves. */
    private fun open(from: String?, placement: String) {
        // A null `from` is logged as an empty string, because the bundle always carries the key.
        Analytics.logEvent(BundleUtils.bundleOf("btn", "close", "from", from ?: ""), "${screenName}_onClick")
        RewardAdHelper.showInterstitial(this, placement, false, false)
        // Finishing here also runs the task-list relaunch in `finish` when that extra is set.
        finish()
    }

    /** Buys the plan (a plan without merchandise is not sold). */
    private fun subscribe(plan: SubscriptionPlan) {
        // `getMerchandise` returning null ends the tap silently, with no message to the user.
        val merchandise = AppMonetizationHelper.getMerchandise(plan.productId) ?: return
        launchPurchase(PurchaseInfo(plan.productId, plan.productType, merchandise))
    }

    /**
     * Each branch sets, for every card, exactly one of its normal and selected layouts to visible.
     * `INVISIBLE` is used instead of `GONE` so the card keeps its size when switching.
     */
    fun selectPlan(type: SubscriptionPlan) {
        when (type) {
            // Only the yearly plan shows the price line under the button and the second feature
            // panel.
            SubscriptionPlan.YEARLY -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = View.VISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                tvSubscribeBtnDescription.visibility = View.VISIBLE

                planContentVip.visibility = View.INVISIBLE
                planContentSvip.visibility = View.VISIBLE

                // The monthly and weekly plans share one generic button text and differ only in
                // their renewal notice.
                tvSubscribeBtnText.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }
            SubscriptionPlan.MONTHLY -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE

                tvSubscribeBtnDescription.visibility = View.GONE

                planContentVip.visibility = View.VISIBLE
                planContentSvip.visibility = View.INVISIBLE

                tvSubscribeBtnText.text =
                    getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormal.visibility = View.INVISIBLE
                weeklyPlanSelected.visibility = View.VISIBLE
                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                tvSubscribeBtnDescription.visibility = View.GONE

                planContentVip.visibility = View.VISIBLE
                planContentSvip.visibility = View.INVISIBLE

                tvSubscribeBtnText.text =
                    getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            else -> {}
        }
        // Asks each card to lay out again after its children's visibility changed.
        weeklyPlan.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        selectedPlan = type
    }

    /**
     * Receives a map from SKU to product details. Each known SKU writes its formatted price into
     * both the normal and selected copy, so switching cards never shows a stale price.
     */
    private inner class PriceListenerImpl : BaseHintStoreActivity.SkuDetailsCallback {
        override fun onSkuDetails(skuDetailsMap: HashMap<String, ProductDetails>) {
            for (entry in skuDetailsMap.entries) {
                val sku = entry.key
                val productDetails = entry.value
                // The map may hold any subset of SKUs and in any order. Each entry updates only
                // its own card, so a partial map leaves the other cards showing their previous
                // text.
                when (sku) {
                    "4.99usd_week" -> {
                        tvWeeklyPlanPriceNormal.text = productDetails.formattedPrice
                        tvWeeklyPlanPriceSelected.text = productDetails.formattedPrice
                    }
                    "12.99usd_month" -> {
                        tvMonthlyPlanPriceNormal.text = productDetails.formattedPrice
                        tvMonthlyPlanPriceSelected.text = productDetails.formattedPrice
                    }
                    "89.99usd_year" -> {
                        tvYearlyPlanPriceNormal.text = productDetails.formattedPrice
                        tvYearlyPlanPriceSelected.text = productDetails.formattedPrice

                        // Built from the currency code alone, so the struck-through price is
                        // written in the same currency as the real price.
                        val originalPriceText = BaseHintStoreActivity.PromotionStoreHelper.getOriginalPriceText(
                            this@ChristmasPromotionActivity,
                            productDetails.currencyCode
                        )
                        tvYearlyPlanOriginalPriceNormal.text = originalPriceText
                        tvYearlyPlanOriginalPriceSelected.text = originalPriceText

                        // The yearly entry also replaces the placeholder description from `initUi`
                        // with the real formatted price.
                        tvSubscribeBtnDescription.text = getString(
                            R.string.christmas_promotion_store_btn_subscribe_description,
                            productDetails.formattedPrice
                        )
                    }
                    else -> {
                        // SKUs this page does not sell are skipped.
                        continue
                    }
                }
            }
        }
    }

    companion object Launcher {
        const val initialState = 0
        /**
         * Read in `initUi` to choose the first selected plan; the values it expects are the SKU
         * keys matched there.
         */
        internal const val EXTRA_HIGHLIGHT_SKU = "highlight_sku"

        fun createIntent(
            context: Context,
            disableBack: Boolean,
            highlightSku: String? = null,
            extras: Intent? = null,
            from: String = "vip",
        ): Intent {
            // When this flag is set, the method returns an intent for that store class at once,
            // and none of the extras below are added.
            if (BaseHintStoreActivity.halloweenPromotion) {
                return Intent(context, HalloweenPromotionStoreActivity::class.java)
            }
            // The seasonal flag only picks which activity class opens; the extras are the same
            // either way.
            val clazz = if (ModuleFlags.halloweenStore) HalloweenPromotionActivity::class.java else ChristmasPromotionActivity::class.java
            val intent = Intent(context, clazz)
                .apply {
                    putExtra("immediate_result", true)
                    putExtra("disable_back", disableBack)
                    putExtra("from", from)
                    putExtra("launch_task_list_activity", false)
                    if (highlightSku != null) {
                        putExtra(EXTRA_HIGHLIGHT_SKU, highlightSku)
                    }
                    if (extras != null) {
                        // Caller extras are applied last, so they override any default above with
                        // the same key. For example, extras holding `disable_back=true` win over a
                        // `disableBack` argument of false.
                        putExtras(extras)
                    }
                }
            return intent
        }

        @JvmStatic
        fun startActivitySafe(
            context: Context,
            intent: Intent?,
        ) {
            // The log line is written even when the intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            // The intent is passed to the ad-click detector before the activity is started.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
