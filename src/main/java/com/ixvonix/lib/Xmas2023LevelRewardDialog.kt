/*
 * Fills a dialog for one level's reward. onViewCreated looks the level up in Xmas2023Level, then
 * sets the level icon, level text, reward icon and count. The reward type decides both the icon
 * and where the reward is credited: view models for types 0 and 1, VipCouponList for types 2 to 4,
 * a preference counter for type 5 and the active card event for type 6.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.model.Xmas2023Level

/**
 * Shows the reward for one Xmas 2023 level and credits that reward when the view is first created.
 */
class Xmas2023LevelRewardDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // With no attachToRoot argument, a non-null container receives the layout and is what the
        // call returns.
        val layout = inflater.inflate(R.layout.dialog_xmas2023_level_reward, container)

        // Window setup is skipped when the dialog or its window is null.
        dialog?.window?.let { window ->
            Helpers.configureWindow(
                0,
                window,
                1
            )
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A detached fragment returns here before any binding, so the button gets no listener.
        val activity = activity ?: return

        // Both a missing "level" key and a null arguments bundle give level 1.
        val level = arguments?.getInt("level", 1) ?: 1
        val levelInfo = Xmas2023Level.getLevel(level)

        // An unknown level leaves the layout's default icons and texts and credits nothing.
        if (levelInfo != null) {
            view.findViewById<AppCompatImageView>(R.id.iv_level_icon)
                .setImageResource(levelInfo.levelIconEnableResId)
            view.findViewById<AppCompatTextView>(R.id.tv_level).apply {
                text = getString(R.string.xmas2023_level, level)
            }

            val rewardType = levelInfo.levelRewardType
            val rewardCount = levelInfo.levelRewardCount

            // Types 0 to 5 map to a drawable. Type 6 loads the active card event's icon through
            // ImageLoader instead, so rewardIconRes stays null and setImageResource below is
            // skipped. Any other type sets no icon.
            var rewardIconRes: Int? = null
            when (rewardType) {
                0 -> {
                    rewardIconRes = R.drawable.img_xmas2023_reward_hint
                }
                1 -> {
                    rewardIconRes = R.drawable.img_xmas2023_reward_ad_ticket
                }
                2 -> {
                    rewardIconRes = R.drawable.img_coupon_reward_week
                }
                3 -> {
                    rewardIconRes = R.drawable.img_coupon_reward_month
                }
                4 -> {
                    rewardIconRes = R.drawable.img_coupon_reward_year
                }
                5 -> {
                    rewardIconRes = R.drawable.img_coupon_reward_card_event
                }
                6 -> {
                    val card = CardEventInfo.activateEvent
                    card?.topGatherPropsIcon?.let {
                        ImageLoader.load(
                            view.findViewById<AppCompatImageView>(R.id.iv_reward_icon),
                            it,
                            null
                        )
                    }
                }
            }
            if (rewardIconRes != null) {
                view.findViewById<AppCompatImageView>(R.id.iv_reward_icon)
                    .setImageResource(rewardIconRes)
            }

            view.findViewById<AppCompatTextView>(R.id.tv_reward_count).apply {
                text = getString(R.string.multiply_space_n, rewardCount)
            }

            // A non-null savedInstanceState means the view is being restored, so skipping the
            // credit here keeps a recreation from granting the reward twice.
            if (savedInstanceState == null) when (rewardType) {
                0 -> {
                    ViewModelProvider(
                        this,
                        BadgeListViewModelFactory(activity.application, 1)
                    ).get(HintRewardViewModel::class.java).addHints(rewardCount)
                }
                1 -> {
                    ViewModelProvider(
                        this,
                        AdTicketViewModelFactory(activity.application, 0)
                    ).get(AdTicketViewModel::class.java).addTickets(rewardCount)
                }
                2 -> {
                    // The first argument runs opposite to the type: type 2 passes 2, type 3 passes
                    // 1 and type 4 passes 0, each with rewardCount.
                    VipCouponList.vipCouponList.add(2, rewardCount)
                }
                3 -> {
                    VipCouponList.vipCouponList.add(1, rewardCount)
                }
                4 -> {
                    VipCouponList.vipCouponList.add(0, rewardCount)
                }
                5 -> {
                    // Adds to the stored counter, which reads as 0 when absent. For example, 2
                    // stored plus a reward of 3 stores 5.
                    val prefCardEventUnlockCoupon =
                        PrefsUtil.getPreferences().getInt("prefCardEventUnlockCoupon", 0) + rewardCount
                    PrefsUtil.putInt(
                        prefCardEventUnlockCoupon,
                        "prefCardEventUnlockCoupon"
                    )
                }
                6 -> {
                    val card = CardEventInfo.activateEvent
                    // With no active card event, type 6 credits nothing.
                    card?.addItem(rewardCount)
                }
            }
        }

        // The listener is set whether or not the level was found.
        view.findViewById<View>(R.id.tv_button).setOnClickListener(LevelClickListener(this, level))
    }

    companion object {
        const val defaultLevel = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
