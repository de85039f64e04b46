/*
 * Shows the reward text built from the "type" and "count" arguments. Claiming runs a block through
 * BadgeInfoRepository.dispatch(false) that checks and saves the badge's hintRewarded or adRewarded
 * flag. That block then adds the hints or tickets, inside a dispatch(true) block, and calls
 * onClaimed. Closing the dialog grants nothing.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A badge quest's reward ("badgeId"; "type" 1 the hints of the finished badge, 0 the ad tickets of
 * its progress; "count"): claiming grants it and records it on the badge, so it is given once.
 */
class OutcomeDialog : BaseDialogFragment() {

    /** Runs after the reward is granted, so the page can show it as collected. */
    var onClaimed: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a style with no title and the transparent theme for the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_prize_wheel_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments read as 0, so a dialog without "type" shows the tickets text.
        val type = arguments?.getInt("type") ?: 0
        val count = arguments?.getInt("count") ?: 0
        // For example, type 1 with count 3 formats the hints string with 3; any other type formats
        // the tickets string.
        val text = if (type == 1) R.string.prize_wheel_reward_hints else R.string.badge_quest_reward_tickets
        view.findViewById<AppCompatTextView>(R.id.tv_reward).text = getString(text, count)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        // claim reads activity and the arguments before the dismiss that follows, so dismissing
        // does not lose them.
        view.findViewById<View>(R.id.tv_claim).setOnClickListener {
            claim(type, count)
            dismissAllowingStateLoss()
        }
    }

    private fun claim(type: Int, count: Int) {
        // Without an activity or a badgeId, nothing is saved or granted.
        val activity = activity ?: return
        val badgeId = arguments?.getString("badgeId") ?: return
        BadgeInfoRepository.dispatch(false) {
            val badge = BadgeInfoRepository.getBadge(badgeId) ?: return@dispatch
            // A flag already set ends the block, so claiming the same reward again grants nothing.
            if (if (type == 1) badge.hintRewarded else badge.adRewarded) {
                return@dispatch
            }
            // The flag is saved before the grant, and copy keeps the badge's other fields.
            BadgeInfoRepository.saveBadge(if (type == 1) badge.copy(hintRewarded = true) else badge.copy(adRewarded = true))
            BadgeInfoRepository.dispatch(true) {
                if (type == 1) {
                    // ViewModelProvider(activity) returns the activity-scoped instance, so the
                    // added hints land in the model the activity's own screens read.
                    ViewModelProvider(activity)[HintRewardViewModel::class.java].addHints(count)
                } else {
                    ViewModelProvider(activity, AdTicketViewModelFactory(activity.application, 0))[AdTicketViewModel::class.java].addTickets(count)
                }
                onClaimed?.invoke()
            }
        }
    }
}
