/*
 * Shows a seasonal store screen that sells weekly, monthly and yearly subscriptions plus hint
 * packs, on top of BaseHintStoreActivity. initUi inflates the layout, caches the plan and hint
 * views, attaches click listeners and purchase bindings, then selects a default plan. setPlan then
 * switches each plan tile between its normal and selected variant and swaps the button and renewal
 * text. Prices arrive separately through the PriceListener handed out by getSkuDetailsCallback,
 * which writes each product's formatted price into the matching views. onFlowFinished and
 * onAdFinished show and hide a touch-blocking loading overlay around a LoadingController, and
 * onHintsGranted plays a short animation for granted hints.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.LoadingController
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.getHighestTitleH2
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

@Suppress("DuplicatedCode")
class ChristmasPromotionStoreActivity : BaseHintStoreActivity() {
    /**
     * Looked up in initUi and only read through safe calls, so a layout without the weekly tile
     * does not crash the screen.
     */
    var layoutPlanWeek: View? = null

    private lateinit var tvTopTitle: AppCompatTextView

    /////////////////////////////
    // Subscription Components //
    /////////////////////////////
    // Plan Type Selection
    lateinit var yearlyPlan: View
    lateinit var monthlyPlan: View
    /**
     * Each plan tile holds a normal and a selected variant stacked together, each with its own
     * price text; setPlan makes one variant of each pair visible, and PriceListener fills both so
     * either one shows the price.
     */
    var weekNormalView: View? = null
    var weekSelectedView: View? = null
    var tvWeekPriceNormal: AppCompatTextView? = null
    var tvWeekPriceSelected: AppCompatTextView? = null
    lateinit var yearlyPlanNormal: View
    lateinit var yearlyPlanSelected: View
    lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView
    lateinit var monthlyPlanNormal: View
    lateinit var monthlyPlanSelected: View
    lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView

    // Bottom Button
    var tvSubscribeButtonText: AppCompatTextView? = null
    /**
     * These two panels are found by resource name rather than through R.id, so they stay nullable
     * and every use goes through a safe call.
     */
    var planContentVip: View? = null
    var planContentSvip: View? = null
    var tvSubscribeRenewalDescription: AppCompatTextView? = null

    ////////////////////////////////
    // Hint Purchase Components  ///
    ////////////////////////////////
    var hintPlan12: ChristmasPromotionStoreHintsPlanView? = null
    var hintPlan50: ChristmasPromotionStoreHintsPlanView? = null
    var tvHint12Action: AppCompatTextView? = null
    var tvHint50Action: AppCompatTextView? = null
    var tvHintUnlimitedAction: AppCompatTextView? = null
    var tvUnlimitedOriginalPrice: AppCompatTextView? = null

    ////////////////
    // Sale State //
    ////////////////
    @JvmField var isOnSalePromt = true

    /**
     * Loading overlay; onFlowFinished shows it and onAdFinished hides it again.
     */
    private lateinit var loadView: View

    /**
     * Views for the hint-granted animation; they are lateinit, so onHintsGranted must not run
     * before initUi has assigned them.
     */
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var tvHintCount: AppCompatTextView

    /**
     * Undoes onFlowFinished: hides the overlay and cancels the same presenter that was bound and
     * started there.
     */
    override fun onAdFinished() {
        loadView.visibility = View.GONE
        presenter.cancel()
    }

    /**
     * Shows the overlay first, then binds this activity to the presenter before starting it.
     */
    override fun onFlowFinished()
    {
        loadView.visibility = View.VISIBLE
        presenter.bind(this)
        presenter.start(this)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * One instance lives as long as the activity and is shared by onFlowFinished and onAdFinished.
     */
    private val presenter = LoadingController()

    var hintPlanUnlimited: ChristmasPromotionStoreHintsPlanView? = null
    var hintPlanAd: ChristmasPromotionStoreHintsPlanView? = null
    var hintPlanRemoveAd: ChristmasPromotionStoreHintsPlanView? = null
    var tvRemoveAdAction: AppCompatTextView? = null
    /**
     * Last plan passed to setPlan; null until initUi selects the default, and written even when
     * the plan's ordinal matches no branch.
     */
    @JvmField var currentPlan: SubscriptionPlan? = null

    /**
     * Always returns the same PriceListener instance, so price results land in this screen's
     * views.
     */
    override fun getSkuDetailsCallback(): BaseHintStoreActivity.SkuDetailsCallback? {
        return priceListener
    }

    /**
     * Must run before any method that reads the lateinit views. The suppression covers the
     * overlay's touch listener, which consumes touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initUi() {
        setContentView(R.layout.activity_christmas_promotion_store)

        // Like the other buttons below, the close button gets a listener object built from this
        // activity and an integer code.
        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener(ClickDispatcher6(this, 2))

        ////////////////////////////////
        // Subscription UI Components /
        ////////////////////////////////
        // Main Title
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        // The measurement result is only written to the log. Posting defers it until after initUi
        // returns, and any error is caught and printed so it cannot break setup.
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
        // The shadow copy gets the same typeface as the title; the safe call tolerates a layout
        // without it.
        findViewById<AppCompatTextView>(R.id.tv_top_title_shadow)?.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")

        planContentVip = findViewById(resources.getIdentifier("cl_plan_content_vip", "id", packageName))
        planContentSvip = findViewById(resources.getIdentifier("cl_plan_content_svip", "id", packageName))

        // Plan Type Selection Initialization
        layoutPlanWeek = findViewById(R.id.layout_plan_week)
        // Child views are searched inside the tile, not the whole screen, because the yearly and
        // monthly tiles reuse the ids tv_price_normal and tv_price_selected.
        weekNormalView = layoutPlanWeek?.findViewById(R.id.cl_week_normal)
        weekSelectedView = layoutPlanWeek?.findViewById(R.id.cl_week_selected)
        tvWeekPriceNormal = layoutPlanWeek?.findViewById(R.id.tv_price_normal)
        tvWeekPriceSelected = layoutPlanWeek?.findViewById(R.id.tv_price_selected)
        layoutPlanWeek?.setOnClickListener(ClickDispatcher5(this, 4))

        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected)
        // Unlike the monthly tile below, which calls setPlan directly, the yearly and weekly tiles
        // are handled by listener objects.
        yearlyPlan.setOnClickListener(ActionClickListener(this, 2))
        // Shows the original price struck through, keeping the paint's other flags.
        tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        // Tapping the monthly tile only changes the selection; purchase starts from the subscribe
        // button.
        monthlyPlan.setOnClickListener { setPlan(SubscriptionPlan.MONTHLY) }

        // Bottom Button Components
        val clSubscribeButton = findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button)
        clSubscribeButton.setOnClickListener(ClickDispatcher2(this, 2))

        tvSubscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)

        ////////////////////////////////
        /// Hint Purchase UI Components /
        //////////////////////////////////
        hintPlan12 = findViewById(R.id.hint_plan12)
        hintPlan50 = findViewById(R.id.hint_plan50)
        hintPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        // Found by resource name like the plan content panels, so it may be null and every use
        // goes through a safe call.
        hintPlanRemoveAd = findViewById(resources.getIdentifier("hint_plan_remove_ad", "id", packageName))
        // Initialize action buttons
        tvHint12Action = hintPlan12?.findViewById(R.id.tv_action)
        tvHint50Action = hintPlan50?.findViewById(R.id.tv_action)
        tvHintUnlimitedAction = hintPlanUnlimited?.findViewById(R.id.tv_action)
        // The unlimited pack always shows a sale badge and an original price, struck through on
        // the next line.
        hintPlanUnlimited?.findViewById<AppCompatImageView>(R.id.iv_sale)?.visibility = View.VISIBLE
        tvUnlimitedOriginalPrice = hintPlanUnlimited?.findViewById(R.id.tv_uh_original_price)
        tvUnlimitedOriginalPrice?.visibility = View.VISIBLE
        tvUnlimitedOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

        tvRemoveAdAction = hintPlanRemoveAd?.findViewById(R.id.tv_action)

        // Set up action listeners
        hintPlanUnlimited?.let { bindPurchaseButton(it, "9.99usd_unlimitedhints", "inapp") }
        hintPlan50?.let { bindPurchaseButton(it, "5.99usd_50hints", "inapp") }
        hintPlan12?.let { bindPurchaseButton(it, "1.99usd_12hints", "inapp") }
        // the ad plan has no product

        hintPlanAd?.let { bindPurchaseButton(it, null, null)}
        // The remove-ads product id is read from BillingPreferences rather than written here as a
        // literal.
        hintPlanRemoveAd?.let { bindPurchaseButton(it, BillingPreferences.removeAdProductId(), "inapp") }

        loadView = findViewById(R.id.loading)
        // Returning true consumes every touch, so views under the overlay cannot be tapped while
        // it is visible.
        loadView.setOnTouchListener { _, _ -> true }
        // The terms of service and privacy policy links each get a listener object built from this
        // activity and the code 4.
        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener(
            ActionClickListener2(
                this,
                4
            )
        )
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener(
            ClickDispatcher(
                this,
                4
            )
        )

        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // Initialize subscription plan selection - default to yearly
        setPlan(SubscriptionPlan.YEARLY)

        // Sets the same flag on every API level: below Android O it goes through PrefsUtil,
        // otherwise straight into the private misc_prefs file with apply, which writes
        // asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsUtil.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else {
            val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            prefs.edit().putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply()
        }
    }


    private val priceListener = PriceListener()

    /**
     * Entries are handled one at a time, so map order does not matter; ids not listed in the when
     * are ignored, and an empty map changes nothing.
     */
    inner class PriceListener : BaseHintStoreActivity.SkuDetailsCallback
    {
        override fun onSkuDetails(skuDetailsMap: HashMap<String, ProductDetails>) {
            for ((key, value) in skuDetailsMap) {
                when (key) {
                    // Subscription Plans
                    "89.99usd_year" -> {
                        // Both variants get the same text, so changing the selection later needs
                        // no new price lookup.
                        tvYearlyPlanPriceNormal.text = value.formattedPrice
                        tvYearlyPlanPriceSelected.text = value.formattedPrice

                        // The struck-through yearly price comes from a helper keyed by the
                        // product's currency code, not from the product's own price fields.
                        val originalPrice = BaseHintStoreActivity.PromotionStoreHelper.getOriginalPriceText(this@ChristmasPromotionStoreActivity, value.currencyCode)
                        tvYearlyPlanOriginalPriceNormal.text = originalPrice
                        tvYearlyPlanOriginalPriceSelected.text = originalPrice
                    }
                    "12.99usd_month" -> {
                        tvMonthlyPlanPriceNormal.text = value.formattedPrice
                        tvMonthlyPlanPriceSelected.text = value.formattedPrice
                    }
                    "4.99usd_week" -> {
                        tvWeekPriceNormal?.text = value.formattedPrice
                        tvWeekPriceSelected?.text = value.formattedPrice
                    }
                    // No price is shown for these products
                    "9.99usd_month_discount", "59.99usd_year_discount", "" -> {
                    }
                    // Hint Purchases
                    "5.99usd_50hints" -> tvHint50Action?.text = value.formattedPrice
                    "1.99usd_12hints" -> tvHint12Action?.text = value.formattedPrice
                    "9.99usd_unlimitedhints" -> tvHintUnlimitedAction?.text = value.formattedPrice
                    "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints" -> {
                        // Only the current unlimited-hints product updates the price views
                        if (key == "9.99usd_unlimitedhints") {
                            tvHintUnlimitedAction?.text = value.formattedPrice
                            val originalPrice = if (value.currencyCode == "USD") {
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            } else {
                                val priceMicros = value.priceAmountMicros
                                BaseHintStoreActivity.PromotionStoreHelper.formatPrice(
                                    value.currencyCode,
                                    (3 * (if (priceMicros != null) priceMicros / 1000000L else 0L)).toFloat()
                                )
                            }
                            tvUnlimitedOriginalPrice?.text = originalPrice
                            if (TextUtils.isEmpty(originalPrice)) {
                                tvUnlimitedOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                    }
                    "6.99_remove_ads" -> tvRemoveAdAction?.text = value.formattedPrice
                }
            }
        }
    }

    /**
     * Back reports a cancel click and then finishes the activity directly, without calling the
     * default back handling.
     */
    override fun onBackPressed() {
        reportCancelClick()
        finish()
    }

    /**
     * Maps the ordinal to one highlighted tile: 2 selects the weekly tile, 0, 4 and 11 the yearly
     * tile, and 1, 6 and 12 the monthly tile. For example, ordinal 6 shows monthlyPlanSelected,
     * the normal variants of the weekly and yearly tiles, planContentVip visible with
     * planContentSvip hidden, and the monthly renewal text. Any other ordinal leaves the
     * visibilities unchanged.
     */
    fun setPlan(plan: SubscriptionPlan) {
        // Plans are grouped by their ordinal; other plans only refresh the layout
        when (plan.ordinal) {
            2 -> {
                // INVISIBLE rather than GONE keeps each hidden variant's space, so a tile keeps
                // its size when its selection flips.
                weekNormalView?.visibility = View.INVISIBLE
                weekSelectedView?.visibility = View.VISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                // The weekly and monthly branches show planContentVip, while the yearly branch
                // shows planContentSvip instead.
                planContentVip?.visibility = View.VISIBLE
                planContentSvip?.visibility = View.INVISIBLE

                tvSubscribeButtonText?.text =
                    getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }

            0, 4, 11 -> {
                weekNormalView?.visibility = View.VISIBLE
                weekSelectedView?.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = View.VISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                planContentVip?.visibility = View.INVISIBLE
                planContentSvip?.visibility = View.VISIBLE

                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }

            1, 6, 12 -> {
                weekNormalView?.visibility = View.VISIBLE
                weekSelectedView?.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE

                planContentVip?.visibility = View.VISIBLE
                planContentSvip?.visibility = View.INVISIBLE

                tvSubscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
        }

        // Each tile is asked for a new layout pass after its children's visibility changed; the
        // safe call covers a missing weekly tile.
        layoutPlanWeek?.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()

        // Stored last, after the views are updated, so readers of currentPlan see the plan that is
        // on screen.
        currentPlan = plan
    }


    /**
     * The granted count is formatted into the label text. The new image is cast to
     * AnimationDrawable, so the resource must be a frame animation or the cast throws. The overlay
     * stays visible only while the scale animation runs and is hidden in onAnimationEnd.
     */
    override fun onHintsGranted(granted: Int) {
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, granted)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        val hintPictureAnimation = hintImage.drawable as AnimationDrawable
        hintPictureAnimation.start()
        hintAnimation.visibility = View.VISIBLE
        val hintBounceAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        hintBounceAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }


        })
        hintAnimation.startAnimation(hintBounceAnimation)
    }

    /**
     * No source screen is reported, and the screen name is the fixed string HintStore.
     */
    override fun getFromScreen(): String? {
        return null
    }

    override fun getScreenName(): String {
        return "HintStore"
    }

    /**
     * Every touch is passed to DetectTouchUtils with the tag bolts before normal dispatch, and the
     * result of normal dispatch is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
