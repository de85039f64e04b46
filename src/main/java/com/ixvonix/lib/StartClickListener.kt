package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo

/**
 * The start button of a card event's page: with enough props it spends them on a locked picture
 * chosen at random, then the tiles light up in turn until the won one shows; with too few it
 * says so. Ignored while an unlock runs.
 */
class StartClickListener(
    private val activity: FragmentActivity,
    private val dialog: CardEventDialog2,
    private val eventInfo: CardEventInfo
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (dialog.unlocking || eventInfo.isAllUnlocked) {
            return
        }
        val taskId = eventInfo.unlockRandomTask()
        if (taskId == null) {
            ToastHelper.makeText(activity, R.string.card_event_not_enough_props, Toast.LENGTH_SHORT).show()
            return
        }
        dialog.unlocking = true
        dialog.refreshState()
        dialog.countDownTimer?.cancel()
        dialog.countDownTimer = CountDownHelper(dialog, taskId).also { it.start() }
        Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventInfo.id), "CardEvent_StartButton_onClick")
    }
}
