/*
 * Builds a reward summary from levels 1 to 10 of Xmas2023Level, adding each complete, unclaimed
 * level's count to one of seven counters chosen by its reward type. Non-zero counters become
 * RewardItem2 entries in type order, and these fill up to five icon and count slots. More than two
 * entries switch the dialog to a taller background with shifted margins. Rewards are granted
 * through several stores: VipCouponList, view models for hints and ad tickets, a preference for
 * card event coupons, and the active CardEventInfo for gather props. Every grant is guarded by
 * savedInstanceState being null, so a recreated dialog redraws the same summary without granting
 * again.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import kotlin.math.roundToInt
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.model.Xmas2023Level

/**
 * Shows the unclaimed rewards of completed levels 1 to 10 as one summary, one slot per reward
 * type, and grants them as the dialog is first shown rather than on the button.
 */
class RemainingRewardDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_xmas2023_remaining_reward, container)
        dialog?.window?.let { window ->
            Helpers.configureWindow(0, window, 1)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity nothing is counted, granted or recorded.
        val context = activity ?: return
        val rewardList = mutableListOf<RewardItem2>()
        // Each counter starts at DEFAULT_VALUE6, which is also the value a sum must exceed to get
        // a slot.
        var hintNumber = DEFAULT_VALUE6
        var adTicketNumber = DEFAULT_VALUE6
        var weekCouponNumber = DEFAULT_VALUE6
        var monthCouponNumber = DEFAULT_VALUE6
        var yearCouponNumber = DEFAULT_VALUE6
        var cardEventCouponNumber = DEFAULT_VALUE6
        var gatherPropsNumber = DEFAULT_VALUE6
        // Sum the unclaimed rewards of completed levels per reward type; VIP coupons are granted right away
        for (id in 1 until 11) {
            // Ids for which getLevel returns null are skipped.
            val level: Xmas2023Level = Xmas2023Level.getLevel(id) ?: continue
            val type = level.levelRewardType
            val count = level.levelRewardCount
            // Only levels that are complete and not yet claimed count; for example, two such
            // levels of type 0 with counts 2 and 3 give hintNumber 5.
            if (level.isComplete && !level.isClaimed) {
                when (type) {
                    0 -> {
                        hintNumber += count
                    }

                    1 -> {
                        adTicketNumber += count
                    }

                    2 -> {
                        weekCouponNumber += count
                        // The first argument passed to vipCouponList.add runs opposite to the
                        // reward type: week coupons use 2, month 1, year 0.
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(2, count)
                    }

                    3 -> {
                        monthCouponNumber += count
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(1, count)
                    }

                    4 -> {
                        yearCouponNumber += count
                        if (savedInstanceState == null) VipCouponList.vipCouponList.add(0, count)
                    }

                    5 -> {
                        cardEventCouponNumber += count
                    }

                    // Reward types other than 0 to 6 reach the else branch and are neither shown
                    // nor granted.
                    6 -> gatherPropsNumber += count

                    else -> Unit
                }
            }
        }
        // Entries are appended in type order, so slots follow type order with empty types skipped:
        // 3 hints and 1 year coupon put hints in slot 1, year coupons in slot 2, and keep the
        // short layout.
        if (hintNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(0, hintNumber))
        }
        if (adTicketNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(1, adTicketNumber))
        }
        if (weekCouponNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(2, weekCouponNumber))
        }
        if (monthCouponNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(3, monthCouponNumber))
        }
        if (yearCouponNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(4, yearCouponNumber))
        }
        if (cardEventCouponNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(5, cardEventCouponNumber))
        }
        if (gatherPropsNumber > DEFAULT_VALUE6) {
            rewardList.add(RewardItem2(6, gatherPropsNumber))
        }

        // With nothing to show, the collection is still recorded and the dialog closes;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        if (rewardList.isEmpty()) {
            Xmas2023Level.recordCollectRemainingReward(context)
            dismissAllowingStateLoss()
            return
        }

        // Three or more entries select the long background and spacing; one or two keep the short
        // ones.
        val isLong = rewardList.size > 2

        val iconBg = view.findViewById<AppCompatImageView>(R.id.iv_image)
        iconBg.setImageResource(
            if (isLong) R.drawable.img_xmas2023_reward_dialog_long
            else R.drawable.img_xmas2023_reward_dialog
        )

        // The description's top margin is 308 dp in the long layout and 267 dp in the short one,
        // converted to pixels and rounded; its bottom margin is set to 0.
        val description = view.findViewById<AppCompatTextView>(R.id.tv_description)
        (description.layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
            lp.setMargins(
                lp.leftMargin,
                dpToPx(if (isLong) 308f else 267f).roundToInt(),
                lp.rightMargin,
                0,
            )
            description.layoutParams = lp
        }
        description.text = HtmlCompat.fromHtml(
            getString(R.string.xmas2023_remaining_reward_description),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )

        // Each slot is visible only when the list has at least as many entries as its position,
        // and getOrNull leaves an unused slot's icon and text unchanged.
        val icon1 = view.findViewById<AppCompatImageView>(R.id.iv_icon_1)
        icon1.visibility = if (rewardList.size >= 1) View.VISIBLE else View.GONE
        (icon1.layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
            lp.setMargins(
                lp.leftMargin,
                dpToPx(if (isLong) 22f else 57f).roundToInt(),
                lp.rightMargin,
                0,
            )
            // Only the first icon's top margin changes, 22 dp long and 57 dp short; the other
            // slots keep their layout margins.
            icon1.layoutParams = lp
        }
        rewardList.getOrNull(0)?.let { item ->
            setRewardIcon(icon1, item.type as Int)
        }
        val tvCount1 = view.findViewById<AppCompatTextView>(R.id.tv_count_1)
        tvCount1.visibility = if (rewardList.size >= 1) View.VISIBLE else View.GONE
        rewardList.getOrNull(0)?.let { item ->
            tvCount1.text = getString(R.string.multiply_space_n, item.count)
        }

        val icon2 = view.findViewById<AppCompatImageView>(R.id.iv_icon_2)
        icon2.visibility = if (rewardList.size >= 2) View.VISIBLE else View.GONE
        rewardList.getOrNull(1)?.let { item ->
            setRewardIcon(icon2, item.type as Int)
        }
        val tvCount2 = view.findViewById<AppCompatTextView>(R.id.tv_count_2)
        tvCount2.visibility = if (rewardList.size >= 2) View.VISIBLE else View.GONE
        rewardList.getOrNull(1)?.let { item ->
            tvCount2.text = getString(R.string.multiply_space_n, item.count)
        }

        val icon3 = view.findViewById<AppCompatImageView>(R.id.iv_icon_3)
        icon3.visibility = if (rewardList.size >= 3) View.VISIBLE else View.GONE
        rewardList.getOrNull(2)?.let { item ->
            setRewardIcon(icon3, item.type as Int)
        }
        val tvCount3 = view.findViewById<AppCompatTextView>(R.id.tv_count_3)
        tvCount3.visibility = if (rewardList.size >= 3) View.VISIBLE else View.GONE
        rewardList.getOrNull(2)?.let { item ->
            tvCount3.text = getString(R.string.multiply_space_n, item.count)
        }
        val icon4 = view.findViewById<AppCompatImageView>(R.id.iv_icon_4)
        icon4.visibility = if (rewardList.size >= 4) View.VISIBLE else View.GONE
        rewardList.getOrNull(3)?.let { item ->
            setRewardIcon(icon4, item.type as Int)
        }
        val tvCount4 = view.findViewById<AppCompatTextView>(R.id.tv_count_4)
        tvCount4.visibility = if (rewardList.size >= 4) View.VISIBLE else View.GONE
        rewardList.getOrNull(3)?.let { item ->
            tvCount4.text = getString(R.string.multiply_space_n, item.count)
        }
        val icon5 = view.findViewById<AppCompatImageView>(R.id.iv_icon_5)
        icon5.visibility = if (rewardList.size >= 5) View.VISIBLE else View.GONE
        rewardList.getOrNull(4)?.let { item ->
            setRewardIcon(icon5, item.type as Int)
        }
        val tvCount5 = view.findViewById<AppCompatTextView>(R.id.tv_count_5)
        tvCount5.visibility = if (rewardList.size >= 5) View.VISIBLE else View.GONE
        rewardList.getOrNull(4)?.let { item ->
            tvCount5.text = getString(R.string.multiply_space_n, item.count)
        }

        // Each grant below runs only on first creation; the view models come from a
        // ViewModelProvider scoped to this fragment and each receives the summed count once.
        if (hintNumber > DEFAULT_VALUE6 && savedInstanceState == null) {
            ViewModelProvider(this, BadgeListViewModelFactory(context.application, 1))
                .get(HintRewardViewModel::class.java).addHints(hintNumber)
        }
        if (adTicketNumber > DEFAULT_VALUE6 && savedInstanceState == null) {
            ViewModelProvider(this, AdTicketViewModelFactory(context.application, 0))
                .get(AdTicketViewModel::class.java).addTickets(adTicketNumber)
        }

        if (cardEventCouponNumber > DEFAULT_VALUE6 && savedInstanceState == null) {
            // Card event coupons are added to the stored count, which reads as DEFAULT_VALUE6 when
            // absent; for example, 4 stored plus 2 earned saves 6.
            PrefsUtil.saveInt(PrefsUtil.getPreferences().getInt("prefCardEventUnlockCoupon", DEFAULT_VALUE6) + cardEventCouponNumber, "prefCardEventUnlockCoupon")
        }

        if (gatherPropsNumber > DEFAULT_VALUE6 && savedInstanceState == null) {
            // With no active card event, the safe call skips this grant and the summed gather
            // props are only shown.
            CardEventInfo.activateEvent?.addItem(gatherPropsNumber)
        }

        // The button's bottom margin is 23 dp long and 33 dp short, and its side margins are set
        // to 0.
        val button = view.findViewById<View>(R.id.tv_button)
        (button.layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
            lp.setMargins(
                0,
                lp.topMargin,
                0,
                dpToPx(if (isLong) 23f else 33f).roundToInt(),
            )
            button.layoutParams = lp
        }
        button.setOnClickListener(ClaimClickListener(this, 0))
        // Collection is recorded on every creation that reaches here, recreations included, while
        // the grants above are not repeated.
        Xmas2023Level.recordCollectRemainingReward(context)
        Analytics.logEvent("ChristmasEvent_ClaimDialog_show")
    }

    /**
     * Type 6 loads the active card event's remote icon through ImageLoader and leaves the image as
     * it is when there is no event or icon URL; other types map to bundled drawables, with 0 for
     * unknown types.
     */
    fun setRewardIcon(imageView: AppCompatImageView, rewardType: Int) {
        if (rewardType == 6) {
            CardEventInfo.activateEvent?.let { event ->
                event.topGatherPropsIcon?.let { drawableUrl ->
                    ImageLoader.load(imageView, drawableUrl, null)
                }
            }
        } else {
            imageView.setImageResource(
                when (rewardType) {
                    0 -> R.drawable.img_xmas2023_reward_hint
                    1 -> R.drawable.img_xmas2023_reward_ad_ticket
                    2 -> R.drawable.img_coupon_reward_week
                    3 -> R.drawable.img_coupon_reward_month
                    4 -> R.drawable.img_coupon_reward_year
                    5 -> R.drawable.img_coupon_reward_card_event
                    else -> 0
                })
        }
    }

    companion object {
        /**
         * Zero baseline for the per-type counters and for the stored card event coupon count when
         * it has no value.
         */
        private const val DEFAULT_VALUE6 = 0
    }

}
