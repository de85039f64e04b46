/*
 * Shows a dialog-styled yearly discount promotion on top of BaseHintStoreActivity, which drives
 * setup through initUi and delivers product prices through the callback returned by
 * getSkuDetailsCallback. initUi inflates the layout, wires the close and subscribe controls,
 * stores when the promotion was shown and, for launch-time entries, sets a shown flag. Prices
 * arrive later through priceListener, which fills the subscribe button text that initUi must
 * already have looked up. Finishing can hand off to PaintingTaskListActivity with every extra this
 * screen received, and the "disable_back" extra can block back navigation.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProductDetails
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.TypefaceCache
import com.ixvonix.lib.getHighestTitleH2
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.HalloweenActivityInterval
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class DialogStylePromotionActivity : BaseHintStoreActivity() {
    companion object {
        /**
         * Logs the call, then passes the intent to BrandSafetyUtils.detectAdClick with the "bolts"
         * tag, then starts it from the given context; a null intent returns before any of these
         * steps, so nothing is started.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    /**
     * Both are lateinit and assigned only in initUi, so reading tvSubscribeBtnText earlier, for
     * example from a price callback delivered before initUi, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvTopTitle: AppCompatTextView
    lateinit var tvSubscribeBtnText: AppCompatTextView

    /**
     * The inner expression yields either "39.99usd_year" or "9.99usd_year_discount", and neither
     * equals "39.99usd_year_xmas", so in both cases the field resolves to
     * SubscriptionPlan.YEARLY_DISCOUNT; isInHalloweenIAPInterval is still called once per
     * instance.
     */
    @JvmField
    val promotionType = if ((if (HalloweenActivityInterval.isInHalloweenIAPInterval()) "39.99usd_year"
        else "9.99usd_year_discount") == "39.99usd_year_xmas"
    ) {
        SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999
    } else SubscriptionPlan.YEARLY_DISCOUNT

    /**
     * Read from the "from" extra on each call, so it is null when the extra is absent.
     */
    override fun getFromScreen(): String? = intent?.getStringExtra("from")

    override fun getScreenName(): String = "ChristmasPage"

    override fun onHintsGranted(hints: Int) {
    }

    /**
     * Walks every entry of the price map, but only "59.99usd_year_discount" changes the UI; the
     * other listed keys and any unlisted key are ignored.
     */
    private val priceListener = object : SkuDetailsCallback {
        override fun onSkuDetails(map: HashMap<String, ProductDetails>) {
            for ((key, value) in map) {
                when (key) {
                    "4.99usd_week" -> {
                        // do nothing
                    }

                    "39.99usd_year_xmas" -> {
                        // do nothing
                    }

                    "5.99usd_month_discount" -> {
                        // do nothing
                    }

                    "9.99usd_month_discount" -> {
                        // do nothing
                    }

                    "59.99usd_year_discount" -> {
                        // The formatted price and the yearly suffix are joined with no separator,
                        // then inserted into the dialog_promotion_subscribe_price template.
                        val priceStr = String.format("%s%s", value.formattedPrice, getString(R.string.yearly))
                        tvSubscribeBtnText.text = getString(R.string.dialog_promotion_subscribe_price, priceStr)
                    }

                    "12.99usd_month" -> {
                        // do nothing
                    }

                    "89.99usd_year" -> {
                        // do nothing
                    }
                }
            }
        }
    }

    override fun getSkuDetailsCallback(): SkuDetailsCallback = priceListener

    override fun onBackPressed() {
        // When "disable_back" is true the back press is consumed and the screen stays open; the
        // default of false keeps normal back behaviour.
        if (intent.getBooleanExtra("disable_back", false)) return
        super.onBackPressed()
    }

    override fun initUi() {
        setContentView(R.layout.activity_dialog_style_promotion)

        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener(ClickDispatcher4(this, 6))

        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.typeface = TypefaceCache.getTypeface(this, "Exo2-Black.ttf")

        // Posted so it runs after the title has been laid out; the measured value is only logged,
        // and any Throwable is caught so a failed measurement cannot crash the screen.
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

        findViewById<AppCompatTextView>(R.id.tv_top_title_shadow).apply {
            typeface = TypefaceCache.getTypeface(this@DialogStylePromotionActivity, "Exo2-Black.ttf")
        }

        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).setOnClickListener(ActionClickListener(this, 4))

        tvSubscribeBtnText = findViewById(R.id.tv_subscribe_button_description)

        // Stores the time this promotion was shown, in epoch milliseconds.
        PrefsUtil.putLong(this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis())


        LoginManager.syncData(this, "type_shared_preference")

        // Only entries from "first_open" or "openscreen" set the launch-time flag; a null or any
        // other source leaves it untouched.
        if (getFromScreen() == "first_open" || getFromScreen() == "openscreen") {
            PrefsUtil.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true)
        }
    }

    override fun finish() {
        // The base finish runs first; the follow-up launch happens only when the
        // "launch_task_list_activity" extra is true.
        super.finish()
        if (intent.getBooleanExtra("launch_task_list_activity", false)) {
            val intent = Intent(this, PaintingTaskListActivity::class.java)
            // The local intent shadows the property, so getIntent() is needed to copy all original
            // extras, including this flag and "from", onto the new intent.
            intent.putExtras(getIntent())
            safedkStartActivity(this, intent)
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Each touch event is reported before normal dispatch, and the base result is returned
        // unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
