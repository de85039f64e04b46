/*
 * Routes a view click to one of several behaviours chosen by the integer kind, casting the shared
 * target to the type that kind expects. Kinds 0 to 6 each treat target as a specific fragment,
 * dialog, view or view holder. They then switch pages, start a purchase, hide and log, or forward
 * to the target's optional listener. Every other kind goes to Ad.a. Only callers keep kind and
 * target type matched, and a mismatch makes the cast throw ClassCastException.
 */
package com.ixvonix.lib

import android.text.TextUtils
import android.view.View
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.EasterCheckInDayView
import com.norsalix.art.view.MultipleTextViewGroup
import com.norsalix.art.view.ScratchcardScratchAreaView
import java.util.Objects
import net.pubnative.lite.sdk.models.Ad
import net.pubnative.lite.sdk.views.PNAPIContentInfoView

/**
 * Shared click listener; [kind] selects how a click on [target] is handled.
 */
class ClickHandler constructor(val target: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as MyWorksFragment
                // On the first page a click refreshes it; on any other page it scrolls back to
                // page 0 with animation instead of refreshing.
                if (fragment.pager.currentItem == 0) {
                    fragment.refreshCurrentPage()
                } else {
                    fragment.pager.setCurrentItem(0, true)
                }
            }
            1 -> {
                val dialog = target as UnlimitedHintsDialog
                Analytics.logEvent("UnlimitedHint_Window_Purchase_onClick")
                val merchandise = AppMonetizationHelper.getMerchandise("9.99usd_unlimitedhints")
                // Proceeds only when no purchase is already running and the merchandise exists and
                // is purchasable; otherwise the click does nothing beyond the logged event.
                if (!dialog.purchasing && merchandise != null && merchandise.isMakePurchase) {
                    // the resulting string is not used
                    Objects.toString(PurchaseInfo("9.99usd_unlimitedhints", "inapp", merchandise))
                    val activity = dialog.activity
                    if (activity != null &&
                        !(TextUtils.isEmpty("9.99usd_unlimitedhints") || TextUtils.isEmpty("inapp"))
                    ) {
                        // Subscription membership is checked first, so an SKU in that list never
                        // reaches the unlimited-hints check; either ownership check shows a toast,
                        // dismisses the dialog and returns before any purchase is launched.
                        if (SkuRepository.getSubscriptionSkus().contains("9.99usd_unlimitedhints")) {
                            if (dialog.mBillingViewModel.isSubscribed()) {
                                ToastHelper.makeText(activity, R.string.toast_message_already_subscribe, 0).show()
                                dialog.dismissAllowingStateLoss()
                                return
                            }
                        } else if (SkuRepository.isUnlimitedHintsSku("9.99usd_unlimitedhints")) {
                            if (dialog.mBillingViewModel.hasUnlimitedHints()) {
                                ToastHelper.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show()
                                dialog.dismissAllowingStateLoss()
                                return
                            }
                        }
                        dialog.mBillingViewModel.launchPurchase(activity, "9.99usd_unlimitedhints", "inapp")
                    }
                }
            }
            2 -> {
                val animationView = target as ConstellationsRewardTaskAnimationView
                animationView.visibility = View.GONE
                val bundle = BundleUtils.of("button", "close")
                // A null task brief logs an empty card name rather than skipping the event.
                bundle.putString("cardName", animationView.taskBrief?.id ?: "")
                Analytics.logEvent(bundle, "GachaEvent_GetImageDialog_onClick")
            }
            3 -> {
                val dayView = target as EasterCheckInDayView
                val status = dayView.status
                // Status 0 reports false and status 2 reports true; any other status is ignored.
                if (status == 0) {
                    dayView.listener?.onCheckInChanged(dayView, false)
                } else if (status == 2) {
                    dayView.listener?.onCheckInChanged(dayView, true)
                }
            }
            4 -> {
                val holder = target as EventDetailAdapter.HeaderViewHolder
                holder.callback?.onFooterClick()
            }
            5 -> {
                val group = target as MultipleTextViewGroup
                // The clicked view's tag must be a String; a missing or other-typed tag makes the
                // cast throw.
                group.listener?.onItemClick(view.tag as String)
            }
            6 -> {
                val areaView = target as ScratchcardScratchAreaView
                areaView.listener?.onThanksClick()
            }
            else -> Ad.a(target as PNAPIContentInfoView, view)
        }
    }
}
