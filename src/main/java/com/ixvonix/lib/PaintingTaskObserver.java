/*
 * Reacts to each Resource update for a painting task list fragment. LOADING shows the loading
 * state. SUCCESS chooses the adapter from a per-list cache flag and posts the display list to it
 * on the main thread. Any other status, or missing data, updates list visibility directly. The
 * fragment's adapter field is shared with the posted task, which reads it when it runs.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class PaintingTaskObserver implements Observer {
    public final PaintingTaskListFragment fragment;

    public final FragmentActivity parentActivity;

    public PaintingTaskObserver(FragmentActivity parentActivity, PaintingTaskListFragment fragment) {
        this.fragment = fragment;
        this.parentActivity = parentActivity;
    }

    @Override
    public final void onChanged(Object value) {
        PaintingTaskListFragment fragment = this.fragment;
        Context parentActivity = this.parentActivity;
        Resource resource = (Resource) value;
        List enterAdLocations = PaintingTaskListFragment.enterAdLocations;
        Intrinsics.f(fragment, "this$0");
        Intrinsics.f(parentActivity, "$parentActivity");
        List<PaintingTaskBrief> currentList = null;
        Objects.toString(resource != null ? resource.status : null);
        // A null resource or null status makes the observer do nothing.
        if (resource != null) {
            PaintingTaskBriefList data = (PaintingTaskBriefList) resource.data;
            if (data != null) {
                currentList = data.getDisplayList();
            }
        }
        Objects.toString(currentList);

        if (resource != null) {
            LoadState status = resource.status;
            if (status != null) {
                if (status == LoadState.LOADING) {
                    fragment.showLoadingState();
                } else {
                    boolean dispatched;
                    if (status == LoadState.SUCCESS) {
                        LinkedHashMap lock = AdListenerHolder.lock;
                        String key = fragment.getCurrentTaskList();
                        // A null list name is mapped to a non-null key before the cache lookup.
                        String taskListKey = key == null ? "" : key;
                        Integer cached = (Integer) AdListenerHolder.taskCaches.get(taskListKey);
                        // A missing entry counts as 0, so only a cached value of exactly 1 selects
                        // the module adapter. For example, 2 gives false.
                        boolean useModuleAdapter = (cached != null ? cached.intValue() : 0) == 1;
                        // Set on every SUCCESS, so the flag goes back to false when the cache
                        // entry is absent.
                        fragment.setUseModuleAdapter(useModuleAdapter);
                        if (useModuleAdapter) {
                            Context applicationContext = parentActivity.getApplicationContext();
                            Intrinsics.e(applicationContext, "parentActivity.applicationContext");
                            Boolean enableModule = ModuleFlags.enableModule;
                            Intrinsics.e(enableModule, "enableModule");
                            boolean moduleEnabled = enableModule;
                            // A new adapter is built on each qualifying SUCCESS. When the flag is
                            // false, the fragment's existing adapter is kept.
                            BaseTaskAdapter adapter = new BaseTaskAdapter(applicationContext, false, true, true, true,
                                    true, 2, false, 1, fragment, moduleEnabled, false, false, null, true);
                            // Stored before the RecyclerView check, so the posted list update uses
                            // this adapter even when no RecyclerView exists yet.
                            fragment.mPaintingTaskAdapter = adapter;
                            RecyclerView recyclerView = fragment.getRecyclerView();
                            // The click listener and result callback are wired only when a
                            // RecyclerView exists, at the point the adapter is attached.
                            if (recyclerView != null) {
                                adapter.setListener(fragment.getTaskClickListener());
                                BaseTaskAdapter.ResultCallback listener = fragment.getAdapterResultCallback();
                                Intrinsics.f(listener, "listener");
                                adapter.setCallback(listener);
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                        if (briefList != null) {
                            List<PaintingTaskBrief> displayList = briefList.getDisplayList();
                            if (displayList != null) {
                                // The list reaches the adapter on the main thread, then the
                                // fragment shows it or its empty state.
                                BadgeInfoRepository.dispatch(true, () -> {
                                    fragment.mPaintingTaskAdapter.applyFilteredList(displayList);
                                    fragment.updateListVisibility(false);
                                });
                                // A posted update also handles visibility, so the direct
                                // visibility call below is skipped.
                                dispatched = true;
                            } else {
                                dispatched = false;
                            }
                        } else {
                            dispatched = false;
                        }
                    } else {
                        dispatched = false;
                    }

                    // Set for every non-LOADING status, including failures, from whether the
                    // resource came from cache (a Resource never does: it is loaded each time).
                    boolean isCached = false;
                    fragment.refreshOnResume = isCached;
                    if (!dispatched) {
                        // Reached for non-SUCCESS statuses and for SUCCESS with null data or a
                        // null display list.
                        fragment.updateListVisibility(isCached);
                    }
                }
            }
        }
    }
}
