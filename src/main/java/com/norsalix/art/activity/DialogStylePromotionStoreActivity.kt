/*
 * Shows a dialog-styled store with a weekly subscription, hint packs, an unlimited-hint option, a
 * hint-for-ad option and ad removal, with BaseHintStoreActivity calling initUi for setup and
 * delivering prices through the callback from getSkuDetailsCallback. initUi resolves every view by
 * resource name at runtime, so each reference is nullable and every later access is null-safe.
 * Paid rows are wired through bindPurchaseButton with a product id and billing type, and the
 * remaining controls get listener objects. Prices arrive in priceListener and are written into
 * whichever labels exist. Closing reports a cancel and finishes, and finish can forward all extras
 * to PaintingTaskListActivity.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.ProductDetails
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class DialogStylePromotionStoreActivity : BaseHintStoreActivity() {
    companion object {
        const val initState = 0

        /**
         * Logs, passes the intent to BrandSafetyUtils.detectAdClick with the "bolts" tag, then
         * starts it; a null intent returns first, so nothing is started.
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
     * Writes each known product's price into its label; the labels are nullable and written with
     * ?., so a price that arrives before initUi, or for a layout lacking that view, is dropped.
     */
    private val priceListener = object : SkuDetailsCallback {
        override fun onSkuDetails(map: HashMap<String, ProductDetails>) {
            for ((key, value) in map) {
                when (key) {
                    "4.99usd_week" -> {
                        weekPriceText?.text = getString(R.string.price_per_week, value.formattedPrice)
                    }

                    "1.99usd_12hints" -> {
                        hints12PriceText?.text = value.formattedPrice
                    }

                    "5.99usd_50hints" -> {
                        hints50PriceText?.text = value.formattedPrice
                    }

                    "4.99usd_unlimitedhint",
                    "9.99usd_unlimitedhints",
                    "3.99usd_unlimitedhints",
                    "6.99usd_unlimitedhints_xmas" -> {
                        // Four product ids share one label; if the map holds more than one of
                        // them, the entry iterated last wins, and HashMap gives no fixed iteration
                        // order.
                        unlimitedHintsPriceText?.text = value.formattedPrice
                    }

                    // A non-constant branch, so removeAdProductId() is called for every key that
                    // no branch above matched; if it returned one of the earlier ids, the earlier
                    // branch would take that key instead.
                    BillingPreferences.removeAdProductId() -> {
                        removeAdPriceText?.text = value.formattedPrice
                    }
                }
            }
        }
    }

    /**
     * Nullable because they are looked up by name at runtime and a layout may not contain every
     * one.
     */
    var subscriptionLayout: ConstraintLayout? = null
    var hints12Layout: ConstraintLayout? = null
    var hints50Layout: ConstraintLayout? = null
    var unlimitedHintLayout: ConstraintLayout? = null
    var hintByAdLayout: ConstraintLayout? = null
    var removeAdsLayout: ConstraintLayout? = null

    var hints12PriceText: AppCompatTextView? = null
    var hints50PriceText: AppCompatTextView? = null
    var weekPriceText: AppCompatTextView? = null
    var unlimitedHintsPriceText: AppCompatTextView? = null
    var removeAdPriceText: AppCompatTextView? = null

    var closeButton: AppCompatImageView? = null

    var termsOfServiceText: AppCompatTextView? = null
    var privacyPolicyText: AppCompatTextView? = null

    override fun getFromScreen(): String? = intent?.getStringExtra("from")

    override fun getScreenName(): String = "ChristmasPage"

    override fun getSkuDetailsCallback(): SkuDetailsCallback = priceListener

    override fun onHintsGranted(hints: Int) {
    }

    override fun onBackPressed() {
        // When "disable_back" is true the back press is consumed; the default of false keeps
        // normal back behaviour.
        if (intent.getBooleanExtra("disable_back", false)) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Zero for both animations turns off the transition whenever the screen pauses, including
        // while it is finishing.
        overridePendingTransition(0, 0)
    }

    override fun initUi() {
        setContentView(R.layout.activity_dialog_style_promotion_store)

        // getIdentifier returns 0 when the package has no id with that name; because each later
        // use goes through ?., such a view is simply left unbound.
        subscriptionLayout =
            findViewById(resources.getIdentifier("cl_subscription", "id", packageName))
        hints12Layout =
            findViewById(resources.getIdentifier("cl_12_hint", "id", packageName))
        hints50Layout =
            findViewById(resources.getIdentifier("cl_50_hint", "id", packageName))
        unlimitedHintLayout =
            findViewById(resources.getIdentifier("cl_unlimited_hint", "id", packageName))
        hintByAdLayout =
            findViewById(resources.getIdentifier("cl_hint_by_ad", "id", packageName))
        removeAdsLayout =
            findViewById(resources.getIdentifier("cl_remove_ads", "id", packageName))

        weekPriceText =
            findViewById(resources.getIdentifier("tv_week_subscription_price", "id", packageName))
        hints12PriceText =
            findViewById(resources.getIdentifier("tv_12_hints_price", "id", packageName))
        hints50PriceText =
            findViewById(resources.getIdentifier("tv_50_hints_price", "id", packageName))
        unlimitedHintsPriceText =
            findViewById(resources.getIdentifier("tv_unlimited_hints_price", "id", packageName))
        removeAdPriceText =
            findViewById(resources.getIdentifier("tv_remove_ad_price", "id", packageName))


        closeButton =
            findViewById(resources.getIdentifier("iv_close_btn", "id", packageName))

        termsOfServiceText =
            findViewById(resources.getIdentifier("tv_terms_of_service", "id", packageName))
        privacyPolicyText =
            findViewById(resources.getIdentifier("tv_private_policy", "id", packageName))

        // reportCancelClick runs before finish, so the cancel is recorded even when finish goes on
        // to open the task list.
        closeButton?.setOnClickListener {
            reportCancelClick()
            finish()
        }

        // Paid rows are bound with a product id and billing type, "subs" for the weekly
        // subscription and "inapp" for the one-time hint packs.
        subscriptionLayout?.let { bindPurchaseButton(it, "4.99usd_week", "subs") }
        hints12Layout?.let { bindPurchaseButton(it, "1.99usd_12hints", "inapp") }
        hints50Layout?.let { bindPurchaseButton(it, "5.99usd_50hints", "inapp") }
        unlimitedHintLayout?.let { bindPurchaseButton(it, "9.99usd_unlimitedhints", "inapp") }

        // Bound with no product id or type, unlike the paid rows above.
        hintByAdLayout?.let { bindPurchaseButton(it, null, null) }

        removeAdsLayout?.setOnClickListener(ClickDispatcher2(this, 4))

        termsOfServiceText?.setOnClickListener(ClickListenerDispatcher(this, 5))

        privacyPolicyText?.setOnClickListener(ActionClickListener2(this, 6))
    }

    override fun finish() {
        super.finish()
        // Any finish with "launch_task_list_activity" true, including the close button path, opens
        // PaintingTaskListActivity with every extra of this screen's intent; getIntent() is needed
        // because the local val shadows the property.
        if (intent.getBooleanExtra("launch_task_list_activity", false)) {
            val intent = Intent(this, PaintingTaskListActivity::class.java)
            intent.putExtras(getIntent())
            safedkStartActivity(this, intent)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Each touch event is reported before normal dispatch, and the base result is returned
        // unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
