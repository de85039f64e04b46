/*
 * Reacts to each load result of the painting task list and updates PaintingTaskListFragment.
 * LOADING only shows the loading state. SUCCESS may swap in a module adapter, matches a pending
 * gift deep link against the loaded tasks, marks collected tasks and submits the list. Every
 * result that is not LOADING then sets isListLoaded and, when no data was handed on, the list
 * visibility. The fragment's static needsRefresh and savedTaskKey carry the pending gift from one
 * emission to the next.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class TaskListObserver(
    private val parentActivity: FragmentActivity,
    private val fragment: PaintingTaskListFragment
) : Observer<Resource<PagedList<PaintingTaskBrief>>> {

    override fun onChanged(resource: Resource<PagedList<PaintingTaskBrief>>) {
        val status = resource?.status
        val data = resource?.data
        if (resource != null) {
            if (status != null) {
                when (status) {
                    LoadState.LOADING -> fragment.showLoadingState()
                    else -> {
                        var hasData = false
                        if (status == LoadState.SUCCESS) {
                            val taskListKey = fragment.currentTaskList
                            // Elvis binds tighter than ==, so this reads as (cached value ?: 0) ==
                            // 1: a cached 1 enables the module adapter, while a missing entry or a
                            // null list key (looked up as "") disables it.
                            val moduleFlag = AdListenerHolder.taskCaches[taskListKey ?: ""] ?: 0 == 1
                            fragment.useModuleAdapter = moduleFlag
                            // Clearing showAds stops later emissions from rebuilding the adapter
                            // while it stays false. The new adapter is stored even when there is
                            // no recycler view, but its listener and callback are attached only
                            // when one exists.
                            if (moduleFlag && fragment.showAds) {
                                fragment.showAds = false
                                val newAdapter = BaseTaskAdapter(
                                    parentActivity.applicationContext,
                                    false,
                                    true,
                                    true,
                                    true,
                                    ModuleFlags.enableCollect,
                                    0,
                                    false,
                                    1,
                                    fragment,
                                    ModuleFlags.enableModule,
                                    false,
                                    false
                                )
                                fragment.mPaintingTaskAdapter = newAdapter
                                if (fragment.recyclerView != null) {
                                    newAdapter.listener = fragment.taskClickListener
                                    newAdapter.callback = fragment.adapterResultCallback
                                    fragment.recyclerView!!.adapter = newAdapter
                                }
                            }
                            if (data != null && !data.isEmpty()) {
                                hasData = true
                                fragment.pagedTaskList = data
                                // Handles a pending gift: any task whose id equals savedTaskKey
                                // opens a non-cancelable GiftDialog, clears needsRefresh and syncs
                                // with "type_gift".
                                if (PaintingTaskListFragment.needsRefresh) {
                                    val realTaskKey = fragment.currentTaskList
                                    for (mTaskBrief in data) {
                                        if (mTaskBrief.id == PaintingTaskListFragment.savedTaskKey) {
                                            val taskId = mTaskBrief.id
                                            val preview = mTaskBrief.getPreview(false, true)
                                            val giftListener = PaintingTaskListFragment.GiftListener(
                                                mTaskBrief,
                                                parentActivity,
                                                fragment,
                                                realTaskKey
                                            )
                                            val giftDialog = GiftDialog()
                                            giftDialog.taskId = taskId
                                            giftDialog.preview = preview
                                            giftDialog.isCancelable = false
                                            giftDialog.listener = giftListener
                                            giftDialog.show(parentActivity.supportFragmentManager, "gift")
                                            PaintingTaskListFragment.needsRefresh = false
                                            LoginManager.syncData(parentActivity, "type_gift")
                                        }
                                    }
                                    // If the flag is still set, no loaded task matched, so a
                                    // sampled non-fatal exception is recorded and the flag stays
                                    // set for the next successful emission to try again.
                                    if (PaintingTaskListFragment.needsRefresh) {
                                        val exception = Exception("DeepLink not match : ${PaintingTaskListFragment.savedTaskKey}")
                                        // Non-fatal reports are sampled by the remote-config percentage
                                        val manager = FirebaseRemoteConfigManager.getInstance()
                                        val ratio = manager.getLong(
                                            manager.defaults["non_fatal_report_ratio"] as Long,
                                            "non_fatal_report_ratio"
                                        )
                                        // A ratio of 0 or less means the exception is recorded
                                        // every time; with a ratio of 25 it is recorded when
                                        // nextInt(0, 100) returns a value below 25.
                                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                                            FirebaseCrashlytics.getInstance().recordException(exception)
                                        }
                                    }
                                }
                                // Runs only for a non-empty list: the collect flags are read, then the
                                // list is shown (unchanged when they cannot be read).
                                fragment.diamondViewModel.queryCollectedIds(object : BadgeInfoRepository.Callback {
                                    // Every task in data gets isCollect 1 if its id is in the
                                    // returned set and 0 otherwise, which overwrites earlier
                                    // values.
                                    override fun onSuccess(o: Any) {
                                        val ids = o as Set<*>
                                        for (task in data) task.isCollect = if (ids.contains(task.id)) 1 else 0
                                        show()
                                    }

                                    override fun onError(e: Throwable) = show()

                                    private fun show() {
                                        // The callback may run after the fragment is no longer
                                        // added; in that case nothing is submitted and the
                                        // visibility is left alone.
                                        if (!fragment.isAdded) return
                                        fragment.mPaintingTaskAdapter.submitList(data)
                                        fragment.updateListVisibility(true)
                                    }
                                })
                            } else {
                                // A successful result with a null or empty list leaves hasData
                                // false, so the check below calls updateListVisibility a second
                                // time, with the load result.
                                fragment.updateListVisibility(false)
                            }
                        }
                        // This runs for every status except LOADING, including errors. When a
                        // non-empty list went to the collect query, the visibility is left to that
                        // query's callback.
                        val loaded = resource.isSuccess()
                        fragment.isListLoaded = loaded
                        if (!hasData) {
                            fragment.updateListVisibility(loaded)
                        }
                    }
                }
            }
        }
    }
}
