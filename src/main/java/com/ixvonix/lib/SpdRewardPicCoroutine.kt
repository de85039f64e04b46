/*
 * Picks a random task from the event fragment's loaded tasks that is neither finished nor already
 * rewarded. The pick is saved into the rewarded set in misc_prefs and opened in
 * PaintingTaskActivity, and the fragment's task list is then refreshed on the main thread. Because
 * saving happens before launching, the same task is excluded from later picks even if the launch
 * throws.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

suspend fun SpdRewardPicCoroutine(activity: FragmentActivity, fragment: SpdEventFragment) {
    val finishedTaskIds = BadgeInfoRepository.getExecuteStates().map { it.taskId }

    val sp = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
    val rewardedTaskList = HashSet(PrefsUtil.getStringSet(sp, "prefSpdRewardedTaskIdSet"))

    // Only tasks that are neither finished nor already rewarded can be picked
    val candidateTaskIds = fragment.loadedTaskIds.filter { taskId ->
        taskId !in finishedTaskIds && taskId !in rewardedTaskList
    }
    // With no candidates, for example when every loaded task is finished or rewarded, it returns
    // before saving, launching or refreshing.
    val rewardPicTaskId = candidateTaskIds.randomOrNull(Random) ?: return

    rewardedTaskList.add(rewardPicTaskId)
    // Below API 26 the set is written through PrefsUtil. From API 26 on it goes straight into
    // misc_prefs with apply, which writes asynchronously.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        PrefsUtil.putStringSet(rewardedTaskList, "prefSpdRewardedTaskIdSet")
    } else {
        activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .edit()
            .putStringSet("prefSpdRewardedTaskIdSet", rewardedTaskList)
            .apply()
    }

    startActivitySafeDk(
        fragment,
        PaintingTaskActivity.Launcher.createTaskIntent(
            activity,
            rewardPicTaskId,
            "spd"
        )
    )

    // The refresh runs on Dispatchers.Main, whatever dispatcher the caller used.
    withContext(Dispatchers.Main) {
        RewardPicRefreshCoroutine(fragment)
    }
}

/**
 * Logs the call first and then ignores a null intent. A non-null intent is passed to
 * BrandSafetyUtils.detectAdClick with the tag "bolts" and then started from the fragment.
 */
fun startActivitySafeDk(fragment: Fragment, intent: Intent?) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
    if (intent == null) {
        return
    }
    BrandSafetyUtils.detectAdClick(intent, "bolts")
    fragment.startActivity(intent)
}
