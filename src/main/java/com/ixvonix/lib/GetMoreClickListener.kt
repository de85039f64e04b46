package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo

/**
 * The "get more" button of a card event's page: a watched video gives [PROPS_PER_VIDEO] props,
 * counted once per video, and the page redraws; without a video the user is told none is ready.
 * Props are collected only while the event runs, and not once every picture is unlocked.
 */
class GetMoreClickListener(
    private val activity: FragmentActivity,
    private val dialog: CardEventDialog2,
    private val eventInfo: CardEventInfo
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (dialog.unlocking || eventInfo.isAllUnlocked || !eventInfo.isEnableCollecting) {
            return
        }
        dialog.showLoading()
        dialog.secondaryPresenter.showAd(activity, object : AdManager.AdCallback2() {
            private var rewarded = false

            override fun onAdLoaded(ad: Any?) {
                dialog.secondaryPresenter.showAd(activity, this)
            }

            override fun onRewarded(amount: Int, type: String?) {
                if (!rewarded) {
                    rewarded = true
                    eventInfo.addItem(PROPS_PER_VIDEO)
                }
            }

            override fun onAdClosed() {
                dialog.hideLoading()
                if (dialog.isAdded && dialog.view != null) {
                    dialog.refreshState()
                }
            }

            override fun onAdFailedToLoad(error: String?) {
                dialog.hideLoading()
                ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            }
        })
        Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventInfo.id), "CardEvent_GetMoreButton_onClick")
    }

    private companion object {
        const val PROPS_PER_VIDEO = 1
    }
}
