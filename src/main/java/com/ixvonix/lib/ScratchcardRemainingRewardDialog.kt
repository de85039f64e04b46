/*
 * Shows a dialog that totals the user's unredeemed scratchcard rewards, grants them, and fills up
 * to six icon-and-count slots. onViewCreated walks ScratchcardInfo's reward list and sums each
 * kind. It turns each non-zero total into a RewardItem3 in a fixed order, then picks a short or
 * long layout from the number of entries. Grants and VIP coupon queueing run only when
 * savedInstanceState is null, so rebuilding the view after a state restore redraws the totals
 * without paying out again. Once an activity is present, the collection is recorded whether or not
 * anything was left.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.VipCouponList
import kotlin.math.roundToInt

class ScratchcardRemainingRewardDialog : BaseDialogFragment() {

    // Reward types: 0 hint, 2 ad ticket, 5 event item, 8/9/10 VIP coupon (year/month/week)
    fun AppCompatImageView.setRewardIcon(type: Int) {
        // Maps a reward type to its icon, and any unknown type clears the image. onViewCreated
        // never passes type 1, because it folds those rewards into the hint entry.
        when (type) {
            0 -> setImageResource(R.drawable.img_xmas2023_reward_hint)
            2 -> setImageResource(R.drawable.img_xmas2023_reward_ad_ticket)
            10 -> setImageResource(R.drawable.img_coupon_reward_week)
            9 -> setImageResource(R.drawable.img_coupon_reward_month)
            8 -> setImageResource(R.drawable.img_coupon_reward_year)
            5 -> {
                // The event item icon comes from the active event's URL. With no active event or
                // no URL, the image is left as it was.
                CardEventInfo.activateEvent?.topGatherPropsIcon?.let { url ->
                    ImageLoader.load(this, url, null)
                }
            }
            else -> setImageResource(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_scratchcard_remaining_reward, container)
        dialog?.window?.run {
            Helpers.configureWindow(0, this, 1)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity there is no application for the view model factories, so
        // nothing is counted, granted or recorded.
        val activity = activity ?: return
        val rewardList = arrayListOf<RewardItem3>()

        var hintCount = 0
        var adTicketCount = 0

        // Holds event item points rather than a card count, because each unredeemed type 5 reward
        // adds 100.
        var expEventCount = 0

        var vipYearCount = 0
        var vipMonthCount = 0
        var vipWeekCount = 0

        // Only rewards not yet redeemed are counted. For example, two type 0 and one type 1 give
        // hintCount 4, since type 1 is worth two hints.
        ScratchcardInfo.getRewardList().forEach { reward ->
            if (!ScratchcardInfo.isRedeemed(reward.index)) {
                when(reward.rewardType) {
                    0 -> hintCount++
                    1 -> hintCount += 2
                    2 -> adTicketCount++
                    5 -> expEventCount += 100

                    // Coupons are queued in VipCouponList only on first creation, so a rebuilt
                    // view does not add the same coupon twice. Week, month and year rewards push
                    // 2, 1 and 0.
                    10 -> {
                        vipWeekCount++
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(2)
                    }
                    9 -> {
                        vipMonthCount++
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(1)
                    }
                    8 -> {
                        vipYearCount++
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(0)
                    }
                    else -> { }
                }
            }
        }

        // Entries are added in a fixed order (hint, ad ticket, event, year, month, week) and only
        // for non-zero totals, so there are at most six, one per slot below.
        if (hintCount > 0) {
            rewardList.add(RewardItem3(0, hintCount))
        }
        if (adTicketCount > 0) {
            rewardList.add(RewardItem3(2, adTicketCount))
        }
        if (expEventCount > 0) {
            rewardList.add(RewardItem3(5, expEventCount))
        }
        if (vipYearCount > 0) {
            rewardList.add(RewardItem3(8, vipYearCount))
        }
        if (vipMonthCount > 0) {
            rewardList.add(RewardItem3(9, vipMonthCount))
        }
        if (vipWeekCount > 0) {
            rewardList.add(RewardItem3(10, vipWeekCount))
        }

        // With nothing left, the collection is still recorded, and the dialog closes before any
        // layout or grant runs.
        if (rewardList.isEmpty()) {
            ScratchcardInfo.recordCollectRemainingReward()
            dismissAllowingStateLoss()
            return
        }

        // Three or more entries switch to the long background and its spacing. For example, hints
        // plus one year coupon make two entries and keep the short layout.
        val showTwoColumns = rewardList.size > 2

        view.findViewById<AppCompatImageView>(R.id.iv_image).apply {
            setImageResource(if (showTwoColumns) R.drawable.img_scratchcard_remaining_reward_dialog_long else R.drawable.img_scratchcard_remaining_reward_dialog_short)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_description).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The description's top margin is 284dp with the long background and 232dp with the
            // short one, following the background choice above.
            params.setMargins(
                params.leftMargin,
                DisplayUtils.dpToPx(if (showTwoColumns) 284f else 232f).roundToInt(),
                params.rightMargin,
                0
            )
            layoutParams = params
            text = HtmlCompat.fromHtml(getString(R.string.scratchcard_event_remaining_reward_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Slot n is shown only when the list has at least n entries, and it takes its icon and
        // count from entry n-1; unused slots stay hidden.
        val icon1 = view.findViewById<AppCompatImageView>(R.id.iv_icon_1).apply {
            isVisible = rewardList.size >= 1
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The first icon row gets a 10dp top margin in the long layout and 30dp in the short
            // one.
            params.setMargins(
                params.leftMargin,
                DisplayUtils.dpToPx(if (showTwoColumns) 10f else 30f).roundToInt(),
                params.rightMargin,
                0
            )
            layoutParams = params
        }
        rewardList.getOrNull(0)?.apply {
            icon1.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_1).apply {
            isVisible = rewardList.size >= 1
            // The count text passes the summed total to the multiply string; two unredeemed event
            // rewards would show 200.
            rewardList.getOrNull(0)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        val icon2 = view.findViewById<AppCompatImageView>(R.id.iv_icon_2).apply {
            isVisible = rewardList.size >= 2
        }
        rewardList.getOrNull(1)?.apply {
            icon2.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_2).apply {
            isVisible = rewardList.size >= 2
            rewardList.getOrNull(1)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        val icon3 = view.findViewById<AppCompatImageView>(R.id.iv_icon_3).apply {
            isVisible = rewardList.size >= 3
        }
        rewardList.getOrNull(2)?.apply {
            icon3.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_3).apply {
            isVisible = rewardList.size >= 3
            rewardList.getOrNull(2)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        val icon4 = view.findViewById<AppCompatImageView>(R.id.iv_icon_4).apply {
            isVisible = rewardList.size >= 4
        }
        rewardList.getOrNull(3)?.apply {
            icon4.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_4).apply {
            isVisible = rewardList.size >= 4
            rewardList.getOrNull(3)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        val icon5 = view.findViewById<AppCompatImageView>(R.id.iv_icon_5).apply {
            isVisible = rewardList.size >= 5
        }
        rewardList.getOrNull(4)?.apply {
            icon5.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_5).apply {
            isVisible = rewardList.size >= 5
            rewardList.getOrNull(4)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        val icon6 = view.findViewById<AppCompatImageView>(R.id.iv_icon_6).apply {
            isVisible = rewardList.size >= 6
        }
        rewardList.getOrNull(5)?.apply {
            icon6.setRewardIcon(type)
        }
        view.findViewById<AppCompatTextView>(R.id.tv_count_6).apply {
            isVisible = rewardList.size >= 6
            rewardList.getOrNull(5)?.let { text = getString(R.string.multiply_space_n, it.count) }
        }

        // Rewards are granted while the view is first built, not when the button is tapped.
        if (hintCount > 0 && savedInstanceState == null) {
            // The view model is scoped to this fragment and receives the summed hint total in a
            // single call.
            ViewModelProvider(
                this,
                BadgeListViewModelFactory(activity.application, 1)
            ).get(HintRewardViewModel::class.java).apply {
                this.addHints(hintCount)
            }
        }
        if (adTicketCount > 0 && savedInstanceState == null) {
            ViewModelProvider(
                this,
                AdTicketViewModelFactory(activity.application, 0)
            ).get(AdTicketViewModel::class.java).run {
                addTickets(adTicketCount)
            }
        }
        // Event points go to the active event if there is one. With no active event, the computed
        // points are not granted anywhere.
        if (expEventCount > 0 && savedInstanceState == null) {
            CardEventInfo.activateEvent?.run {
                addItem(expEventCount)
            }
        }

        view.findViewById<View>(R.id.tv_button).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The button's bottom margin follows the same layout switch: 23dp in the long layout
            // and 30dp in the short one.
            params.setMargins(
                0,
                params.topMargin,
                0,
                DisplayUtils.dpToPx(if (showTwoColumns) 23f  else 30f).roundToInt()
            )
            layoutParams = params
            // Tapping only closes the dialog, because rewards were already granted while the view
            // was built.
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        // Recording and logging run on every view creation that gets this far, including a rebuild
        // after a state restore.
        ScratchcardInfo.recordCollectRemainingReward()
        Analytics.logEvent("HalloweenScratch_ClaimDialog_show")
    }
}
