package com.norsalix.art.activity.fragment

import android.view.View
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.TaskDetailDialog
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The taps on a My Works page: a finished picture shows its details, any other opens the painting
 * screen; a picture whose stored state is being processed opens nothing.
 */
class LocalTaskClickListener(@JvmField val fragment: LocalTaskListFragment) : BaseTaskAdapter.TaskActionListener {

    override fun onItemLongPress(position: Int, item: PaintingTaskBrief) = open(item)

    override fun onItemAction(position: Int, item: PaintingTaskBrief) = open(item)

    private fun open(item: PaintingTaskBrief) {
        if (fragment.processingTaskIds.contains(item.id)) return
        if (item.executeStatus == ExecuteStatus.Done) {
            if (!fragment.isAdded) return
            TaskDetailDialog.newInstance(item.id).apply {
                isCancelable = false
                show(fragment.childFragmentManager, "task_detail_dialog")
            }
        } else {
            LocalTaskListFragment.openPaintingTask(fragment, item)
        }
        Analytics.logEvent(if (fragment.type == LocalTaskListFragment.TYPE_DONE) "MyWorks_AchievePage_Image_onClick" else "MyWorks_InprogressPage_Image_onClick")
    }

    /** The ad placement whose skip count an unlock of this picture uses. */
    fun getUnlockPlacement(brief: PaintingTaskBrief): String = if (brief.isAnimTask) "ad_unlock_anim" else "ad_special_card"

    /** Remembers that the enter ad was shown for the picture, and hands the set to the cloud save. */
    fun saveAdShownTask(taskId: String, force: Boolean) {
        val parentActivity = fragment.activity ?: return
        val prefs = PrefsUtil.getPrefs(parentActivity)
        val set = HashSet(prefs.getStringSet("prefTaskIdSetShownEnterAd", emptySet()) ?: emptySet())
        set.add(taskId)
        prefs.edit().putStringSet("prefTaskIdSetShownEnterAd", set).apply()
        LoginManager.syncData(parentActivity, "type_shared_preference")
    }

    override fun onCollectToggled(item: PaintingTaskBrief, isCollect: Boolean) {
        AdListenerHolder.clearRepositories()
    }

    override fun onLongPressDrag(enabled: Boolean, anchor: View?, target: View?) {
        fragment.selectModeCallback?.invoke(enabled)
    }
}
