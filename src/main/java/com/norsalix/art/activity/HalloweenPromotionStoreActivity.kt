/*
 * Runs a promotional store screen that sells hint packs and subscription plans, fills in prices
 * from a product-details callback, and switches which subscription card is highlighted. initUi
 * inflates one of two layouts depending on BaseHintStoreActivity.isTestMode, caches the plan and
 * price views, wires clicks, and calls applyPlan with a default yearly plan. getSkuDetailsCallback
 * gives the base class priceListener, which writes store prices into those cached views, so initUi
 * has to run before any prices are delivered. inHalloweenIapInterval is read once when the
 * activity is built and decides two things: which of the two yearly cards is shown, and which
 * yearly price feeds the subscribe description. In test mode the screen also runs an
 * auto-scrolling image list backed by a paged theme list.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.AutoScrollTask
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.LibraryTaskRepository
import com.ixvonix.lib.LoadingController
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.Resource
import com.ixvonix.lib.StoreImageAdapter
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ThemeViewModelFactory
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.getHighestTitleH2
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Timer

class HalloweenPromotionStoreActivity : BaseHintStoreActivity() {

    /**
     * Hint-pack cards and their labels. The 50-hint and unlimited ones are lateinit, so initUi
     * must assign them before priceListener or onHintsGranted touches them. The others are
     * nullable and every use goes through a safe call, so a missing view is skipped.
     */
    private var hintPlan12: ChristmasPromotionStoreHintsPlanView? = null
    private lateinit var hintPlan50: ChristmasPromotionStoreHintsPlanView
    private lateinit var hintPlanUnlimited: ChristmasPromotionStoreHintsPlanView
    private var hintPlan12Action: AppCompatTextView? = null
    private lateinit var hintPlan50Price: AppCompatTextView
    private lateinit var hintPlanUnlimitedPrice: AppCompatTextView
    private var hintPlanUnlimitedOriginalPrice: AppCompatTextView? = null
    private var unlimitedSaleIcon: AppCompatImageView? = null
    private var hintPlanAd: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanRemoveAd: ChristmasPromotionStoreHintsPlanView? = null
    private var removeAdPrice: AppCompatTextView? = null

    /**
     * Full-screen loading overlay. onFlowFinished shows it and onAdFinished hides it. It consumes
     * touches that land on it (see initUi).
     */
    private lateinit var loadingView: View

    // Plans
    private var weekPlan: View? = null
    private var yearPlan: View? = null
    private lateinit var monthlyPlan: View

    /**
     * Each plan card has a normal and a selected variant. applyPlan decides which variant is
     * visible, and priceListener writes the same text to both, so the two never disagree about the
     * price.
     */
    private var weekNormal: View? = null
    private var weekSelected: View? = null
    private var weekPriceNormal: AppCompatTextView? = null
    private var weekPriceSelected: AppCompatTextView? = null
    private var yearNormal: View? = null
    private var yearSelected: View? = null
    private var yearPriceNormal: AppCompatTextView? = null
    private var yearPriceSelected: AppCompatTextView? = null
    private var yearOriginalPriceNormal: AppCompatTextView? = null
    private var yearOriginalPriceSelected: AppCompatTextView? = null
    private var halloweenYearNormal: View? = null
    private var halloweenYearSelected: View? = null
    private var halloweenYearPriceNormal: AppCompatTextView? = null
    private var halloweenYearPriceSelected: AppCompatTextView? = null
    private var halloweenYearOriginalPriceNormal: AppCompatTextView? = null
    private var halloweenYearOriginalPriceSelected: AppCompatTextView? = null
    private var halloweenYearPlan: View? = null
    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var monthlyPriceNormal: AppCompatTextView
    private lateinit var monthlyPriceSelected: AppCompatTextView
    private var monthlyOriginalPriceNormal: AppCompatTextView? = null
    private var monthlyOriginalPriceSelected: AppCompatTextView? = null

    // Subscribe
    private var subscribeButtonText: AppCompatTextView? = null
    private var weekContent: View? = null
    private var monthContent: View? = null
    private var yearContent: View? = null
    private var subscribeDescription: AppCompatTextView? = null
    private var renewalDescription: AppCompatTextView? = null

    private lateinit var hintImage: ImageView
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var hintCount: AppCompatTextView

    /**
     * Bound and started in onFlowFinished, and cancelled in onAdFinished, alongside the loading
     * overlay's visibility.
     */
    private var presenter = LoadingController()
    /**
     * Written only by applyPlan, as its last step, so it holds the last plan passed in even when
     * applyPlan changed no views for it.
     */
    var selectedPlan: SubscriptionPlan? = null

    private lateinit var topTitle: AppCompatTextView
    private var topTitleShadow: AppCompatTextView? = null
    private var dateText: AppCompatTextView? = null

    /**
     * Evaluated once, when the activity object is constructed. initUi, applyPlan and priceListener
     * all read this cached value, so it stays the same for the life of the screen.
     */
    var inHalloweenIapInterval = HalloweenActivityInterval.isInHalloweenIAPInterval()

    /**
     * Reverses onFlowFinished: hides the overlay and cancels the presenter. Both methods use the
     * lateinit loadingView, so they must run after initUi.
     */
    override fun onAdFinished() {
        loadingView.visibility = View.GONE
        presenter.cancel()
    }

    /**
     * Shows the overlay, then binds the presenter to this activity before starting it.
     */
    override fun onFlowFinished() {
        loadingView.visibility = View.VISIBLE
        presenter.bind(this)
        presenter.start(this)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Observes the theme list LiveData in test mode and feeds its paged list to the auto-scroll
     * adapter. The value is cast to Resource<*> without a check, so it must be a Resource.
     */
    private class PagedListObserver<T> internal constructor(private val adapter: StoreImageAdapter) : Observer<T> {

        override fun onChanged(stylesResource: T) {
            stylesResource as Resource<*>
            // Only the first load status delivers the paged list
            when (stylesResource.status.ordinal) {
                // Any other status ordinal is ignored, and a null list is skipped, so the adapter
                // keeps whatever list it last received.
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val styles = stylesResource.data as PagedList<PaintingTaskBrief>?
                    if (styles != null) {
                        adapter.submitList(styles)
                    }
                }
            }
        }
    }

    /**
     * Starts auto-scrolling once StoreImageAdapter reports its content has loaded, so scrolling
     * does not begin over an empty list.
     */
    private class AutoScrollCallback(private val view: AutoScrollRecyclerView) : StoreImageAdapter.OnLoadedListener {
        override fun onLoaded() {
            val timer = Timer()
            // Runs AutoScrollTask at once and then every 4000 ms on the Timer's own background
            // thread. The timer is stored on the view through scrollTimer.
            timer.schedule(AutoScrollTask(view), 0L, 4000L)
            view.scrollTimer = timer
        }
    }

    override fun getSkuDetailsCallback(): BaseHintStoreActivity.SkuDetailsCallback {
        return priceListener
    }

    /**
     * Reports the cancel before finishing. The close button also calls this method, so both exits
     * are reported the same way.
     */
    override fun onBackPressed() {
        reportCancelClick()
        finish()
    }

    /**
     * Walks every entry of the product map, matches on the product id, and writes the price into
     * the views cached by initUi. Ids that match no branch are ignored. Because the map is a
     * HashMap, entries arrive in no fixed order.
     */
    private val priceListener = object : BaseHintStoreActivity.SkuDetailsCallback {
        override fun onSkuDetails(skuDetailsMap: HashMap<String, ProductDetails>) {
            for (entry in skuDetailsMap) {
                when (entry.key) {
                    "9.99usd_unlimitedhints" -> {
                        hintPlanUnlimitedPrice.text = entry.value.formattedPrice
                    }
                    "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints" -> {
                        if (entry.key == "9.99usd_unlimitedhints") {
                            hintPlanUnlimitedPrice.text = entry.value.formattedPrice
                            val originPrice =
                                if (entry.value.currencyCode == "USD") {
                                    getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                                } else {
                                    val multiple = when (entry.key) {
                                        "9.99usd_unlimitedhints" -> 3.0f
                                        "6.99usd_unlimitedhints_xmas" -> 4.29f
                                        "3.99usd_unlimitedhints" -> 3.0f
                                        else -> 1.0f
                                    }
                                    BaseHintStoreActivity.PromotionStoreHelper.formatPrice(
                                        entry.value.currencyCode,
                                        multiple * (entry.value.priceAmountMicros?.div(1000000L) ?: 0L)
                                    )
                                }
                            hintPlanUnlimitedOriginalPrice?.text = originPrice
                            if (TextUtils.isEmpty(originPrice)) hintPlanUnlimitedOriginalPrice?.text =
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        }
                    }
                    "1.99usd_12hints" -> {
                        // Uses a safe call because the 12-hint card is nullable; the 50-hint label
                        // below is lateinit and is written directly.
                        hintPlan12Action?.text = entry.value.formattedPrice
                    }
                    "5.99usd_50hints" -> {
                        hintPlan50Price.text = entry.value.formattedPrice
                    }
                    "6.99_remove_ads" -> {
                        // Outside test mode, the remove-ads label keeps whatever text the layout
                        // gives it.
                        if (BaseHintStoreActivity.isTestMode) {
                            removeAdPrice?.text = entry.value.formattedPrice
                        }
                    }
                    "4.99usd_week" -> {
                        // Both the normal and the selected label get the same formatted price,
                        // whichever one applyPlan is showing.
                        weekPriceNormal?.text = entry.value.formattedPrice
                        weekPriceSelected?.text = entry.value.formattedPrice
                    }
                    "4.99usd_week_discount" -> {
                        // In test mode, this branch and the plain weekly id write the same two
                        // views. Whichever entry comes later in the map's iteration order is the
                        // one that shows.
                        if (BaseHintStoreActivity.isTestMode) {
                            // Converts micros to units and truncates to two decimals, without
                            // rounding. Example: 4,990,000 micros gives 4.99, then 499 after ×100
                            // and toInt, then 4.99. A value of 0.1 or less, including 0 when
                            // micros is null, is used as is.
                            val p = entry.value.priceAmountMicros?.div(1000000f) ?: 0f
                            val priceStr = if (p > 0.1) {
                                ((p * 100).toInt() / 100f)
                            } else p
                            // The text is the currency code, the number and the weekly suffix,
                            // with no separators, for example the code "USD" followed by 4.99.
                            val zeroPrice = "%s%s%s".format(entry.value.currencyCode, priceStr, getString(R.string.weekly))
                            weekPriceNormal?.text = zeroPrice
                            weekPriceSelected?.text = zeroPrice
                        }
                    }
                    "89.99usd_year" -> {
                        // Appends the yearly suffix to the store-formatted price. The same text
                        // goes to both yearly cards' original-price views, which initUi gave a
                        // strike-through.
                        val originPrice = "%s%s".format(entry.value.formattedPrice, getString(R.string.yearly))
                        yearOriginalPriceNormal?.text = originPrice
                        yearOriginalPriceSelected?.text = originPrice
                        halloweenYearOriginalPriceNormal?.text = originPrice
                        halloweenYearOriginalPriceSelected?.text = originPrice
                    }
                    "12.99usd_month" -> {
                        // Same pattern for the monthly card's struck-through original price.
                        val originPrice = "%s%s".format(entry.value.formattedPrice, getString(R.string.monthly))
                        monthlyOriginalPriceNormal?.text = originPrice
                        monthlyOriginalPriceSelected?.text = originPrice
                    }
                    "59.99usd_year_discount" -> {
                        if (BaseHintStoreActivity.isTestMode) {
                            val yearlyNormalPrefix = entry.value.currencyCode
                            // Shows the yearly price as a per-week figure. Example: 59,990,000
                            // micros gives 59.99; divided by 52 that is about 1.1537; ×100 and
                            // toInt gives 115, so the label shows 1.15.
                            val oneYearPrice = entry.value.priceAmountMicros?.div(1000000f)?.div(52) ?: 0f
                            val priceStr = if (oneYearPrice > 0.1) {
                                ((oneYearPrice * 100).toInt() / 100f)
                            } else oneYearPrice
                            val yearPrice = "%s%s%s".format(yearlyNormalPrefix, priceStr, getString(R.string.weekly))
                            yearPriceNormal?.text = yearPrice
                            yearPriceSelected?.text = yearPrice
                        } else {
                            yearPriceNormal?.text = entry.value.formattedPrice
                            yearPriceSelected?.text = entry.value.formattedPrice
                            // Updates the subscribe description only outside the interval. Inside
                            // it, the seasonal yearly id below sets the description, so the text
                            // matches whichever yearly card is visible. In test mode this id never
                            // touches the description.
                            if (!inHalloweenIapInterval) subscribeDescription?.text = getString(
                                R.string.christmas_promotion_store_btn_subscribe_description,
                                entry.value.formattedPrice
                            )
                        }
                    }
                    "9.99usd_month_discount" -> {
                        if (BaseHintStoreActivity.isTestMode) {
                            val yearlyNormalPrefix = entry.value.currencyCode
                            // Divides the monthly price by 4 to get a rough weekly figure.
                            // Example: 9,990,000 micros gives 9.99, then 2.4975, then 249 after
                            // ×100 and toInt, so the label shows 2.49 with the weekly suffix.
                            val oneYearPrice = entry.value.priceAmountMicros?.div(1000000f)?.div(4) ?: 0f
                            val priceStr = if (oneYearPrice > 0.1) {
                                ((oneYearPrice * 100).toInt() / 100f)
                            } else oneYearPrice
                            val yearPrice = "%s%s%s".format(yearlyNormalPrefix, priceStr, getString(R.string.weekly))
                            // monthlyPriceNormal and monthlyPriceSelected are lateinit, so this
                            // branch depends on initUi having run.
                            monthlyPriceNormal.text = yearPrice
                            monthlyPriceSelected.text = yearPrice
                        } else {
                            monthlyPriceNormal.text = entry.value.formattedPrice
                            monthlyPriceSelected.text = entry.value.formattedPrice
                        }
                    }
                    "39.99usd_year_xmas" -> {
                        // These labels sit on the seasonal yearly card, which initUi shows only
                        // inside the interval. They are filled in either way.
                        halloweenYearPriceNormal?.text = entry.value.formattedPrice
                        halloweenYearPriceSelected?.text = entry.value.formattedPrice
                        if (inHalloweenIapInterval) subscribeDescription?.text = getString(
                            R.string.christmas_promotion_store_btn_subscribe_description,
                            entry.value.formattedPrice
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets keep the orientation the system chooses.
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initUi() {
        // The test layout has extra views: the description text and the auto-scroll list are
        // looked up by name further down.
        setContentView(
            if (BaseHintStoreActivity.isTestMode) {
                R.layout.activity_halloween_promotion_store_test
            } else R.layout.activity_halloween_promotion_store
        )

        // Goes through onBackPressed, so closing with the button also calls reportCancelClick.
        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener {
            onBackPressed()
        }

        if (BaseHintStoreActivity.isTestMode) {
            // getIdentifier returns 0 when no id with that name exists, and findViewById(0) then
            // gives null, which the check below handles.
            val descriptionId = resources.getIdentifier(
                "tv_unlock_and_unlimited_hints_description",
                "id",
                packageName
            )
            val descTv: TextView? = findViewById(descriptionId)
            if (descTv != null) {
                val text = descTv.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                // Swaps one color literal in the string resource for another, then parses the
                // result as legacy-mode HTML so the markup shows as styled text.
                descTv.text = HtmlCompat.fromHtml(
                    text.replace("#F85D74", "#FDC769"),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            // Auto scroll list
            val recyclerViewId = resources.getIdentifier("rv_auto_scroll", "id", packageName)
            val recyclerView = findViewById<AutoScrollRecyclerView>(recyclerViewId)
            val adapter = StoreImageAdapter(this)
            // The load listener is attached before the adapter is set on the list, so the first
            // load can start the auto-scroll timer.
            adapter.onLoadedListener = AutoScrollCallback(recyclerView)
            recyclerView.adapter = adapter
            // Falls back to a fixed key when the repository has no cached list key.
            val key = LibraryTaskRepository.cachedListKey ?: "DVT239SymF"
            val factory = ThemeViewModelFactory(application, key, "store")
            // The ViewModel is scoped to this activity through the factory. The LiveData is
            // observed with the activity as lifecycle owner, so updates stop when the activity is
            // destroyed.
            ThemeViewModel.getThemeList(ViewModelProvider(this, factory).get(ThemeViewModel::class.java))
                .observe(this, PagedListObserver(adapter))
        }

        topTitleShadow = findViewById(R.id.tv_top_title_shadow)
        topTitle = findViewById(R.id.tv_top_title)
        topTitle.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        // Posted so it runs after the title has been laid out and has its paint, typeface and
        // text. The result is only logged, and any Throwable is caught so a failure here does not
        // crash the screen.
        topTitle.post {
            try {
                Log.d(
                    "getHighestTitleH2",
                    "${topTitle.paint.getHighestTitleH2(topTitle.resources, topTitle.typeface, topTitle.text.toString().uppercase())}"
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        topTitleShadow?.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")
        dateText = findViewById(R.id.tv_date)


        // Plan
        weekContent = findViewById(R.id.cl_plan_content_week)
        monthContent = findViewById(R.id.cl_plan_content_month)
        yearContent = findViewById(R.id.cl_plan_content_year)

        weekPlan = findViewById(R.id.layout_plan_week)
        weekNormal = weekPlan?.findViewById(R.id.cl_week_normal)
        weekSelected = weekPlan?.findViewById(R.id.cl_week_selected)
        weekPriceNormal = weekPlan?.findViewById(R.id.tv_price_normal)
        weekPriceSelected = weekPlan?.findViewById(R.id.tv_price_selected)
        // The week card selects its plan directly. The year, seasonal-year and monthly cards hand
        // their clicks to dispatcher objects built with this activity and a number.
        weekPlan?.setOnClickListener { applyPlan(SubscriptionPlan.WEEKLY) }
        yearPlan = findViewById(R.id.layout_plan_year)
        yearNormal = yearPlan?.findViewById(R.id.cl_year_normal)
        yearSelected = yearPlan?.findViewById(R.id.cl_year_selected)
        yearPriceNormal = yearPlan?.findViewById(R.id.tv_price_normal)
        yearOriginalPriceNormal = yearPlan?.findViewById(R.id.tv_original_price_normal)
        yearPriceSelected = yearPlan?.findViewById(R.id.tv_price_selected)
        yearOriginalPriceSelected = yearPlan?.findViewById(R.id.tv_original_price_selected)
        yearPlan?.setOnClickListener(
            ClickDispatcher2(this, 6)
        )
        // Strike-through is added to the existing paint flags, keeping the others.
        yearOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        yearOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        halloweenYearPlan = findViewById(R.id.layout_plan_year_halloween)
        halloweenYearNormal = halloweenYearPlan?.findViewById(R.id.cl_year_normal)
        halloweenYearSelected = halloweenYearPlan?.findViewById(R.id.cl_year_selected)
        halloweenYearPriceNormal = halloweenYearPlan?.findViewById(R.id.tv_price_normal)
        halloweenYearPriceSelected = halloweenYearPlan?.findViewById(R.id.tv_price_selected)
        halloweenYearOriginalPriceNormal =
            halloweenYearPlan?.findViewById(R.id.tv_original_price_normal)
        halloweenYearOriginalPriceSelected =
            halloweenYearPlan?.findViewById(R.id.tv_original_price_selected)
        halloweenYearPlan?.setOnClickListener(
            ClickListenerDispatcher(this, 8)
        )
        halloweenYearOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        halloweenYearOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        monthlyPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        monthlyPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        monthlyOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_original_price_normal)
        monthlyOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_original_price_selected)
        monthlyOriginalPriceNormal?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        monthlyOriginalPriceSelected?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        monthlyPlan.setOnClickListener(
            ActionClickListener2(this, 9)
        )
        // INVISIBLE rather than GONE keeps the hidden yearly card's space in the layout, so the
        // two yearly cards can trade places without moving the other views.
        if (inHalloweenIapInterval) {
            yearPlan?.visibility = View.INVISIBLE
            halloweenYearPlan?.visibility = View.VISIBLE
        } else {
            yearPlan?.visibility = View.VISIBLE
            halloweenYearPlan?.visibility = View.INVISIBLE
        }
        weekPlan?.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE

        // Plans description
        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).setOnClickListener(
            ClickDispatcher(this, 7)
        )
        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        subscribeDescription = findViewById(R.id.tv_subscribe_description)
        renewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        // Placeholder price text. priceListener replaces it with the store's formatted yearly
        // price when the matching product id arrives.
        subscribeDescription?.text = getString(
            R.string.christmas_promotion_store_btn_subscribe_description,
            if (inHalloweenIapInterval) "${'$'}39.99" else "${'$'}59.99"
        )

        hintPlan12 = findViewById(R.id.hint_plan12)
        hintPlan50 = findViewById(R.id.hint_plan50)
        hintPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        hintPlan12Action = hintPlan12?.findViewById(R.id.tv_action)
        hintPlan50Price = hintPlan50.findViewById(R.id.tv_action)
        hintPlanUnlimitedPrice = hintPlanUnlimited.findViewById(R.id.tv_action)
        unlimitedSaleIcon = hintPlanUnlimited.findViewById(R.id.iv_sale)
        unlimitedSaleIcon?.visibility = View.VISIBLE
        hintPlanUnlimitedOriginalPrice = hintPlanUnlimited.findViewById(R.id.tv_uh_original_price)
        hintPlanUnlimitedOriginalPrice?.visibility = View.VISIBLE
        unlimitedSaleIcon?.visibility = View.VISIBLE
        hintPlanUnlimitedOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Default original-price text. The unlimited-hints branch of priceListener can overwrite
        // it once prices arrive.
        hintPlanUnlimitedOriginalPrice?.text =
            getString(R.string.promotion_store_unlimited_hints_original_price_USD)
        hintPlanRemoveAd = findViewById(R.id.hint_plan_remove_ad)
        removeAdPrice = hintPlanRemoveAd?.findViewById(R.id.tv_action)

        // Each hint card is bound with its product id and the "inapp" type. The ad card is bound
        // with no product id and no type.
        bindPurchaseButton(hintPlanUnlimited, "9.99usd_unlimitedhints", "inapp")
        bindPurchaseButton(hintPlan50, "5.99usd_50hints", "inapp")
        bindPurchaseButton(hintPlan12, "1.99usd_12hints", "inapp")
        bindPurchaseButton(hintPlanAd, null, null)
        bindPurchaseButton(hintPlanRemoveAd, "6.99_remove_ads", "inapp")
        loadingView = findViewById(R.id.loading)
        // Returning true consumes every touch on the overlay, so while it is visible on top, taps
        // there never reach the views underneath.
        loadingView.setOnTouchListener { _, _ -> true }

        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener(
            { openUrl("http://terms.example/paint_color_terms.html") }
        )

        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener(
            { openUrl("http://app.example/paint_color_privacy.html") }
        )
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        hintCount = findViewById(R.id.tv_hint_count)


        HalloweenActivityInterval.isInHalloweenIAPInterval()
        // Sets the starting selection so exactly one plan card and one content block are
        // highlighted before the user taps anything. The yearly plan chosen matches the visible
        // yearly card.
        applyPlan(if (inHalloweenIapInterval) SubscriptionPlan.YEARLY_DISCOUNT_3999 else SubscriptionPlan.YEARLY_DISCOUNT)

        // This calls the interval check again instead of reading the cached field. Only the
        // seasonal case changes the title and its shadow and shows the date line; otherwise the
        // layout's text stays.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            topTitle.text = getString(R.string.halloween_promotion_store_premium)
            topTitleShadow?.text = getString(R.string.halloween_promotion_store_premium)
            dateText?.visibility = View.VISIBLE
        }

        // Before API 26 the flag is written through PrefsUtil. From API 26 on it is written
        // straight to the "misc_prefs" file, and apply() saves it asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsUtil.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else {
            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences("misc_prefs", MODE_PRIVATE)
            sharedPreferences.edit()
                .putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply()
        }
    }

    /**
     * Plays the hint reward effect. The count text is filled from the granted value, the frame
     * animation starts, and the overlay scales in, then hides itself when the animation ends.
     */
    override fun onHintsGranted(granted: Int) {
        hintCount.text = getString(R.string.achievement_task_list_get_hint_animation, granted)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        hintAnimation.startAnimation(anim)
    }

    /**
     * Groups plan ordinals into three layouts: 2 and 3 highlight the week card, 4, 7, 8, 9 and 11
     * highlight the yearly card, and 6, 10 and 12 highlight the monthly card. Any other ordinal
     * changes no views but is still stored in selectedPlan.
     */
    fun applyPlan(plan: SubscriptionPlan) {
        // Branches follow the plan's declaration order
        when (plan.ordinal) {
            2, 3 -> {
                weekNormal?.visibility = View.INVISIBLE
                weekSelected?.visibility = View.VISIBLE
                // Of the two yearly cards' normal views, only the one for the active variant is
                // visible. The other stays INVISIBLE so it never shows through.
                yearNormal?.visibility = if (inHalloweenIapInterval) View.INVISIBLE else View.VISIBLE
                yearSelected?.visibility = View.INVISIBLE
                halloweenYearNormal?.visibility = if (inHalloweenIapInterval) View.VISIBLE else View.INVISIBLE
                halloweenYearSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weekContent?.visibility = View.VISIBLE
                monthContent?.visibility = View.INVISIBLE
                yearContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
                // In test mode the description is removed from layout (GONE); otherwise it only
                // hides and keeps its space (INVISIBLE).
                subscribeDescription?.visibility = if (BaseHintStoreActivity.isTestMode) View.GONE else View.INVISIBLE
            }
            4, 7, 8, 9, 11 -> {
                weekNormal?.visibility = View.VISIBLE
                weekSelected?.visibility = View.INVISIBLE
                yearNormal?.visibility = View.INVISIBLE
                // The selected yearly variant is the one that matches the interval, so the
                // highlight lands on whichever yearly card initUi made visible.
                yearSelected?.visibility = if (inHalloweenIapInterval) View.INVISIBLE else View.VISIBLE
                halloweenYearNormal?.visibility = View.INVISIBLE
                halloweenYearSelected?.visibility = if (inHalloweenIapInterval) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weekContent?.visibility = View.INVISIBLE
                monthContent?.visibility = View.INVISIBLE
                yearContent?.visibility = View.VISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                if (BaseHintStoreActivity.isTestMode) {
                    // Only test mode touches isAllCaps. The monthly branch turns it back on, so
                    // moving between yearly and monthly keeps the two captions consistent.
                    subscribeButtonText?.isAllCaps = false
                }
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
                subscribeDescription?.visibility = View.VISIBLE
            }
            6, 10, 12 -> {
                weekNormal?.visibility = View.VISIBLE
                weekSelected?.visibility = View.INVISIBLE
                yearNormal?.visibility = if (inHalloweenIapInterval) View.INVISIBLE else View.VISIBLE
                yearSelected?.visibility = View.INVISIBLE
                halloweenYearNormal?.visibility = if (inHalloweenIapInterval) View.VISIBLE else View.INVISIBLE
                halloweenYearSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                weekContent?.visibility = View.INVISIBLE
                monthContent?.visibility = View.VISIBLE
                yearContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                if (BaseHintStoreActivity.isTestMode) {
                    subscribeButtonText?.isAllCaps = true
                }
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
                subscribeDescription?.visibility =
                    if (BaseHintStoreActivity.isTestMode) View.GONE else View.INVISIBLE
            }
            else -> {
            }
        }
        // Asks every plan container to re-measure after its children's visibility changed, and
        // also covers the containers whose own visibility initUi set.
        weekPlan?.requestLayout()
        yearPlan?.requestLayout()
        monthlyPlan.requestLayout()
        halloweenYearPlan?.requestLayout()
        selectedPlan = plan
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The touch event goes to DetectTouchUtils first and is then dispatched as normal; the
        // return value comes from the normal dispatch.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getScreenName(): String {
        return "HintStore"
    }

    /**
     * This screen reports no source screen.
     */
    override fun getFromScreen(): String? {
        return null
    }

    companion object {
        const val DEFAULT_ZERO = 0
        const val initState = 0
    }
}
