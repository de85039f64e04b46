/*
 * Shows a subscription store screen with weekly, monthly and yearly plan cards, where the interval
 * flag read when the activity is created decides which of two yearly cards is visible. initUi
 * binds every view, wires each card tap to selectPlan, preselects a plan from the "highlight_sku"
 * extra and records in preferences when the screen was shown. priceListener later overwrites the
 * price labels as product details arrive. selectPlan alone switches each card between its normal
 * and selected variants, swaps the plan content panels and button texts, and stores selectedPlan,
 * which the subscribe button reads. LaunchPromoGate decides whether the screen should open at app
 * launch.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.StoreBannerViewModel
import com.ixvonix.lib.StoreBannerViewModelFactory
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.PurchaseInfo
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.StoreBannerView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class HalloweenPromotionActivity : BaseHintStoreActivity() {
    private lateinit var tvDate: AppCompatTextView
    private lateinit var weeklyPlan: View
    private lateinit var weeklyPlanNormal: View
    private lateinit var weeklyPlanSelected: View
    private lateinit var tvWeeklyPlanPriceNormal: AppCompatTextView
    private lateinit var tvWeeklyPlanPriceSelected: AppCompatTextView
    private lateinit var yearlyPlan: View
    private lateinit var yearlyPlanNormal: View
    private lateinit var yearlyPlanSelected: View
    private lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView
    private lateinit var yearlyPlanHalloween: View
    private lateinit var yearlyPlanHalloweenNormal: View
    private lateinit var yearlyPlanHalloweenSelected: View
    private lateinit var tvYearlyPlanHalloweenPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenOriginalPriceSelected: AppCompatTextView
    private lateinit var monthlyPlan: View
    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    private var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView? = null
    private lateinit var tvSubscribeBtnText: AppCompatTextView
    private lateinit var tvSubscribeBtnDescription: AppCompatTextView
    private lateinit var tvSubscribeRenewalDescription: AppCompatTextView
    private lateinit var planContentWeek: View
    private lateinit var planContentMonth: View
    private lateinit var planContentYear: View
    private lateinit var ivCloseBtn: AppCompatImageView
    private lateinit var tvTopTitle: AppCompatTextView
    private lateinit var tvTopTitleShadow: AppCompatTextView

    /**
     * Null until selectPlan first runs, and every branch of the highlight switch in initUi calls
     * selectPlan, so it is set once initUi returns. It is assigned only after the views are
     * updated, and the subscribe button ignores taps while it is null.
     */
    @JvmField var selectedPlan: SubscriptionPlan? = null

    /**
     * Read once, when the instance is created, so the yearly card, the card states in selectPlan
     * and the description price keep this answer for the whole life of the screen. The title check
     * in initUi queries the interval again, so near the interval boundary the title and the cards
     * can come from different answers.
     */
    private var isHalloweenIapActive = HalloweenActivityInterval.isInHalloweenIAPInterval()

    override fun getScreenName(): String = "ChristmasPage"

    /**
     * Returns null when the activity has no intent or the "from" extra is absent. initUi compares
     * this value to tell launch-time opens apart from others.
     */
    override fun getFromScreen(): String? {
        val intent = intent ?: return null
        return intent.getStringExtra("from")
    }

    override fun getSkuDetailsCallback(): SkuDetailsCallback = priceListener

    /**
     * Matches each delivered product ID against fixed keys and ignores any other key, so the map
     * can hold extra or missing products and their arrival order does not matter. Each product
     * writes both its normal and its selected label, so the price is right whichever variant is
     * visible. The two yearly keys write the subscribe description only when they match the
     * visible yearly card, so they never overwrite each other. The labels are lateinit, so initUi
     * must have run before this callback is invoked.
     */
    private val priceListener =
        object : SkuDetailsCallback {
            override fun onSkuDetails(skuDetailsMap: HashMap<String, ProductDetails>) {
                for ((key, value) in skuDetailsMap.entries) {
                    when (key) {
                        "4.99usd_week" -> {
                            tvWeeklyPlanPriceNormal.text = value.formattedPrice
                            tvWeeklyPlanPriceSelected.text = value.formattedPrice
                        }

                        "9.99usd_month_discount" -> {
                            tvMonthlyPlanPriceNormal.text = value.formattedPrice
                            tvMonthlyPlanPriceSelected.text = value.formattedPrice
                        }

                        "89.99usd_year" -> {
                            // The formatted price is joined directly to the R.string.yearly text
                            // with no separator; initUi gives these labels a strike-through.
                            val originalPrice =
                                String.format(
                                    "%s%s",
                                    value.formattedPrice,
                                    getString(R.string.yearly),
                                )
                            tvYearlyPlanOriginalPriceNormal.text = originalPrice
                            tvYearlyPlanOriginalPriceSelected.text = originalPrice
                        }

                        "59.99usd_year_discount" -> {
                            tvYearlyPlanPriceNormal.text = value.formattedPrice
                            tvYearlyPlanPriceSelected.text = value.formattedPrice
                            // Replaces the fixed placeholder price set in initUi with the store's
                            // formatted price, but only while the regular yearly card is the
                            // visible one.
                            if (!isHalloweenIapActive) {
                                tvSubscribeBtnDescription.text =
                                    getString(
                                        R.string.christmas_promotion_store_btn_subscribe_description,
                                        value.formattedPrice,
                                    )
                            }
                        }

                        "39.99usd_year" -> {
                            tvYearlyPlanHalloweenPriceNormal.text = value.formattedPrice
                            tvYearlyPlanHalloweenPriceSelected.text = value.formattedPrice
                            if (isHalloweenIapActive) {
                                tvSubscribeBtnDescription.text =
                                    getString(
                                        R.string.christmas_promotion_store_btn_subscribe_description,
                                        value.formattedPrice,
                                    )
                            }
                        }

                        "12.99usd_month" -> {
                            // The monthly original-price labels are nullable because the monthly
                            // card layout may lack them; the ?. calls skip the write when a label
                            // is absent.
                            val originalPrice =
                                String.format(
                                    "%s%s",
                                    value.formattedPrice,
                                    getString(R.string.monthly),
                                )
                            tvMonthlyPlanOriginalPriceNormal?.text = originalPrice
                            tvMonthlyPlanOriginalPriceSelected?.text = originalPrice
                        }
                    }
                }
            }
        }

    override fun onBackPressed() {
        // Back is blocked when the caller asked for it
        if (!intent.getBooleanExtra("disable_back", false)) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, whether it came from the close button or from back. The new
        // activity receives a copy of all this activity's extras, including "from" and
        // "disable_back".
        if (intent.getBooleanExtra("launch_task_list_activity", false)) {
            val launchTaskIntent = Intent(this, PaintingTaskListActivity::class.java)
            launchTaskIntent.putExtras(intent)
            startActivityTracked(this, launchTaskIntent)
        }
    }

    override fun initUi() {
        setContentView(R.layout.activity_halloween_promotion)
        ivCloseBtn = findViewById(R.id.iv_close_btn)
        ivCloseBtn.setOnClickListener { finish() }

        // The close button always finishes the screen; only its icon changes, to the close variant
        // when back is blocked.
        val disableBack = intent.getBooleanExtra("disable_back", false)
        ivCloseBtn.setImageResource(
            if (disableBack) R.drawable.ic_close_premium_halloween else R.drawable.ic_back_premium_halloween_mirror,
        )

        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.typeface =
            TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        // Runs once the title has been laid out
        tvTopTitle.post { adjustTopTitleTextSize() }

        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitleShadow.typeface =
            TypefaceCache.getTypeface(this, "Exo2-Black.ttf")

        tvDate = findViewById(R.id.tv_date)
        planContentWeek = findViewById(R.id.cl_plan_content_week)
        planContentMonth = findViewById(R.id.cl_plan_content_month)
        planContentYear = findViewById(R.id.cl_plan_content_year)

        // The view is looked up by resource name, so a layout without it gives null and the banner
        // wiring is skipped. The store owner is set on the view and then read back from that same
        // view, so the ViewModel is scoped to this activity. The bannerData observer is added only
        // when the view's context is a LifecycleOwner. The view is also registered as an observer
        // of this activity's lifecycle.
        val storeBannerView =
            findViewById<StoreBannerView?>(resources.getIdentifier("store_banner_view", "id", packageName))
        if (storeBannerView != null) {
            storeBannerView.setViewTreeViewModelStoreOwner(this)
            val viewModelStoreOwner = storeBannerView.findViewTreeViewModelStoreOwner()
            if (viewModelStoreOwner != null) {
                val viewModel =
                    ViewModelProvider(viewModelStoreOwner, StoreBannerViewModelFactory())
                        .get(StoreBannerViewModel::class.java)
                val lifecycleOwner = storeBannerView.context as? LifecycleOwner
                if (lifecycleOwner != null) {
                    viewModel.bannerData.observe(lifecycleOwner) { storeBannerView.bind(it) }
                }
            }
            lifecycle.addObserver(storeBannerView)
        }

        weeklyPlan = findViewById(R.id.layout_plan_week)
        // Every plan card reuses the same child IDs, so children are looked up inside their own
        // card root; looking them up on the activity would return the first card's child for every
        // card.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal)
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected)
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal)
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected)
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
            selectPlan(SubscriptionPlan.YEARLY_DISCOUNT)
        }
        // Strike-through is added to the existing paint flags, keeping the others.
        tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Same child IDs as the regular yearly card, so this lookup also goes through the card's
        // own root.
        yearlyPlanHalloween = findViewById(R.id.layout_plan_year_halloween)
        yearlyPlanHalloweenNormal = yearlyPlanHalloween.findViewById(R.id.cl_year_normal)
        yearlyPlanHalloweenSelected = yearlyPlanHalloween.findViewById(R.id.cl_year_selected)
        tvYearlyPlanHalloweenPriceNormal = yearlyPlanHalloween.findViewById(R.id.tv_price_normal)
        tvYearlyPlanHalloweenPriceSelected = yearlyPlanHalloween.findViewById(R.id.tv_price_selected)
        tvYearlyPlanHalloweenOriginalPriceNormal = yearlyPlanHalloween.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanHalloweenOriginalPriceSelected = yearlyPlanHalloween.findViewById(R.id.tv_original_price_selected)
        yearlyPlanHalloween.setOnClickListener {
            selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999)
        }
        tvYearlyPlanHalloweenOriginalPriceSelected.paint.flags = tvYearlyPlanHalloweenOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanHalloweenOriginalPriceNormal.paint.flags = tvYearlyPlanHalloweenOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        tvMonthlyPlanOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_original_price_normal)
        tvMonthlyPlanOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_original_price_selected)
        // The strike-through is applied only when the monthly layout has these labels.
        tvMonthlyPlanOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvMonthlyPlanOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        monthlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT)
        }

        // Exactly one yearly card is visible at a time. INVISIBLE rather than GONE keeps the
        // hidden card's space in the layout.
        if (isHalloweenIapActive) {
            yearlyPlan.visibility = View.INVISIBLE
            yearlyPlanHalloween.visibility = View.VISIBLE
        } else {
            yearlyPlan.visibility = View.VISIBLE
            yearlyPlanHalloween.visibility = View.INVISIBLE
        }
        weeklyPlan.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE

        // A tap before any plan is selected does nothing; otherwise it buys selectedPlan.
        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).setOnClickListener {
            selectedPlan?.let { subscribe(it) }
        }

        tvSubscribeBtnText = findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeBtnDescription = findViewById(R.id.iv_subscribe_description)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        // Fixed placeholder text, shown until priceListener writes the store price of the visible
        // yearly product.
        tvSubscribeBtnDescription.text =
            getString(
                R.string.christmas_promotion_store_btn_subscribe_description,
                if (isHalloweenIapActive) "$39.99" else "$59.99",
            )

        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener {
            openUrl("http://terms.example/paint_color_terms.html")
        }
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener {
            openUrl("http://app.example/paint_color_privacy.html")
        }

        // setup highlight plan
        when (intent.getStringExtra("highlight_sku")) {
            "4.99usd_week" -> {
                selectPlan(SubscriptionPlan.WEEKLY)
            }

            "5.99usd_month_discount" -> {
                selectPlan(SubscriptionPlan.MONTHLY_XMAS_DISCOUNT)
            }

            "9.99usd_month_discount" -> {
                selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT)
            }

            "59.99usd_year_discount" -> {
                selectPlan(SubscriptionPlan.YEARLY_DISCOUNT)
            }

            "39.99usd_year_xmas" -> {
                selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999)
            }

            "9.99usd_year_discount" -> {
                selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT)
            }

            "39.99usd_year" -> {
                selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999)
            }

            else -> {
                HalloweenActivityInterval.isInHalloweenIAPInterval()

                // With no usable highlight, the yearly plan of the visible card is chosen, so the
                // selected state always lands on a card that can be seen.
                val planToSelect =
                    if (
                        isHalloweenIapActive
                    ) {
                        SubscriptionPlan.YEARLY_DISCOUNT_3999
                    } else {
                        SubscriptionPlan.YEARLY_DISCOUNT
                    }
                selectPlan(planToSelect)
            }
        }

        // Stores the current time under the promotion timestamp key, then asks LoginManager to
        // sync shared-preference data.
        PrefsUtil.putLong(
            this,
            "prefLastChristmasPromotionTimestamp",
            System.currentTimeMillis(),
        )
        LoginManager.syncData(this, "type_shared_preference")
        // Only opens from "first_open" or "openscreen" set this flag, and once it is true
        // LaunchPromoGate returns false on later checks.
        if (getFromScreen() == "first_open" || getFromScreen() == "openscreen") {
            PrefsUtil.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true)
        }
        // Queries the interval again, not the cached flag. The title text is set here, before the
        // runnable posted earlier can run, so the size fitting measures this final text.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            tvTopTitle.text = getString(R.string.halloween_promotion_store_premium)
            tvTopTitleShadow.text = getString(R.string.halloween_promotion_store_premium)
            tvDate.visibility = View.VISIBLE
        }
    }

    /** Buys the plan (a plan without merchandise is not sold). */
    private fun subscribe(plan: SubscriptionPlan) {
        // When getMerchandise returns null, nothing is bought and the tap has no visible effect.
        val merchandise = AppMonetizationHelper.getMerchandise(plan.productId) ?: return
        launchPurchase(PurchaseInfo(plan.productId, plan.productType, merchandise))
    }

    /** Shrinks the title (and its shadow) until the text fits the title's width on one line. */
    private fun adjustTopTitleTextSize() {
        // Returns early while the view has no width yet. Example: width 1000 with 50 px padding on
        // each side leaves 900 px; if the text measures 960 px at size 60, the loop drops the size
        // by 1 px at a time until the measured width is 900 or less, and it never goes below 1 px.
        // A copy of the view's paint is measured, so the live paint is untouched while sizes are
        // tried. The shadow receives the same size so it stays aligned with the title.
        val available = tvTopTitle.width - tvTopTitle.paddingLeft - tvTopTitle.paddingRight
        if (available <= 0) return
        var size = tvTopTitle.textSize
        val paint = Paint(tvTopTitle.paint)
        val text = tvTopTitle.text.toString()
        while (size > 1f && paint.apply { textSize = size }.measureText(text) > available) {
            size -= 1f
        }
        tvTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        tvTopTitleShadow.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * Each of the three handled branches sets all eight card variant views, the three content
     * panels, the button text and the renewal text, so no state from an earlier selection
     * survives. The subscribe description is visible only for yearly plans. Any plan that matches
     * none of the branches still becomes selectedPlan but leaves the views as they were.
     */
    fun selectPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormal.visibility = View.INVISIBLE
                weeklyPlanSelected.visibility = View.VISIBLE
                // The yearly normal variants follow the interval flag, so only the visible yearly
                // card shows an unselected state.
                yearlyPlanNormal.visibility = if (isHalloweenIapActive) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanHalloweenNormal.visibility = if (isHalloweenIapActive) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                tvSubscribeBtnDescription.visibility = View.GONE
                planContentWeek.visibility = View.VISIBLE
                planContentMonth.visibility = View.INVISIBLE
                planContentYear.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.text = getString(R.string.promotion_store_subscribe_button_description_weekly)
            }
            SubscriptionPlan.MONTHLY_DISCOUNT,
            -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility =
                    if (isHalloweenIapActive) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanHalloweenNormal.visibility =
                    if (isHalloweenIapActive) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                tvSubscribeBtnDescription.visibility = View.GONE
                planContentWeek.visibility = View.INVISIBLE
                planContentMonth.visibility = View.VISIBLE
                planContentYear.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.text =
                    getString(R.string.promotion_store_subscribe_button_description_monthly)
            }
            SubscriptionPlan.YEARLY_DISCOUNT,
            SubscriptionPlan.YEARLY_XMAS_DISCOUNT,
            SubscriptionPlan.YEARLY_DISCOUNT_3999,
            SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999,
            -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.INVISIBLE
                // The four yearly plan values share this branch, and the interval flag, not the
                // plan value, decides which yearly card shows as selected.
                yearlyPlanSelected.visibility = if (isHalloweenIapActive) View.INVISIBLE else View.VISIBLE
                yearlyPlanHalloweenNormal.visibility = View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = if (isHalloweenIapActive) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                tvSubscribeBtnDescription.visibility = View.VISIBLE
                planContentWeek.visibility = View.INVISIBLE
                planContentMonth.visibility = View.INVISIBLE
                planContentYear.visibility = View.VISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription.text =
                    getString(R.string.promotion_store_subscribe_button_description_yearly)
            }

            else -> {
            }
        }
        // Each card root is asked to lay out again after its child views change visibility.
        weeklyPlan.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        yearlyPlanHalloween.requestLayout()
        selectedPlan = plan
    }

    @Suppress("MaxLineLength")
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is first passed to DetectTouchUtils under the "bolts" tag, then dispatched
        // normally, and the result of the normal dispatch is returned.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    override fun onHintsGranted(hints: Int) {
    }

    /**
     * Decides whether the promotion opens at app launch. The answer is false when the module flag
     * is off, when it was already shown in this process, or when the shown-at-launch preference is
     * set. Otherwise the remote config value decides, and the local default is used only when the
     * remote value is empty. The match is "on", ignoring case: a remote "ON" gives true, "off"
     * gives false, and an empty remote value leaves the answer to the default.
     */
    object LaunchPromoGate {
        @JvmStatic
        fun shouldShowOnLaunch(context: Context): Boolean {
            if (!ModuleFlags.halloweenStore || promotionShownInSession) return false

            val prefs = context.applicationContext.getSharedPreferences("misc_prefs", 0)
            if (prefs.getBoolean("prefHalloweenPromotionShownWhenLaunchApp", false)) return false

            val remoteConfigManager = FirebaseRemoteConfigManager.getInstance(context)
            // The defaults map must hold a String for this key, or the cast throws.
            val defaultValue = remoteConfigManager.defaults["show_openapp_subscription_page"] as String
            val remoteValue = remoteConfigManager.getString("show_openapp_subscription_page", defaultValue)
            return if (!TextUtils.isEmpty(remoteValue)) {
                "on".equals(remoteValue, ignoreCase = true)
            } else {
                "on".equals(defaultValue, ignoreCase = true)
            }
        }
    }

    companion object {
        const val initFlag = false

        /**
         * Static flag shared by the whole process; while it is true the launch gate returns false.
         */
        @JvmField
        var promotionShownInSession = false

        @JvmStatic
        fun startActivityTracked(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
