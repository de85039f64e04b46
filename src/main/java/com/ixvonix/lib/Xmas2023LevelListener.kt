package com.ixvonix.lib

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.model.Xmas2023Level

/**
 * A Christmas level's button. A completed level's reward is claimed once: the claim is recorded
 * before its reward dialog hands the reward out, so a second tap finds it claimed. An open level
 * goes to the pictures to paint.
 */
class Xmas2023LevelListener(
    private val activity: FragmentActivity,
    private val fragment: XmasCheckInFragment
) : com.norsalix.art.view.Xmas2023LevelView.LevelListener {

    override fun onLevelClaim(xmas2023Level: Xmas2023Level) {
        if (xmas2023Level.isClaimed || !xmas2023Level.isComplete || !fragment.isAdded) {
            return
        }
        Xmas2023Level.recordLevelClaimed(activity, xmas2023Level.level)
        Xmas2023LevelRewardDialog().apply {
            isCancelable = false
            arguments = Bundle().apply { putInt("level", xmas2023Level.level) }
            dismissListener = CheckInRewardCallback(fragment)
        }.show(fragment.childFragmentManager, "xmas2023_level_reward")
        fragment.getLevelView(xmas2023Level.level)?.bindLevel()
    }

    override fun onLevelClick(xmas2023Level: Xmas2023Level) {
        (activity as? PaintingTaskListActivity)?.switchTab(TabInfo.values().first())
        Analytics.logEvent(BundleUtils.bundleOf("type", "level ${xmas2023Level.level}"), "ChristmasLevel_Go_onClick")
    }
}
