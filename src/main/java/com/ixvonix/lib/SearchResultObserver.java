/*
 * Reacts to a new list of unlocked tasks. It stores the list on the search activity, pushes it
 * into the search adapter when one exists and redraws it, then opens any pending selected task.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.List;

public final class SearchResultObserver<T> implements Observer<T> {
    public final SearchActivity activity;

    public SearchResultObserver(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onChanged(T t) {
        // The observed value must be a List; any other type fails this cast.
        List list = (List) t;
        SearchActivity searchActivity = this.activity;
        searchActivity.unlockTasks = list;
        ImagePreviewController searchAdapter = searchActivity.searchAdapter;
        if (searchAdapter != null) {
            Intrinsics.f(list, "list");
            searchAdapter.tasks = list;
            searchAdapter.notifyDataSetChanged();
        }
        PaintingTaskBrief paintingTaskBrief = this.activity.selectedTask;
        if (paintingTaskBrief != null) {
            this.activity.openTask(paintingTaskBrief.getId());
            // Clearing selectedTask after opening it means a later list update won't open the same
            // task again.
            this.activity.selectedTask = null;
        }
    }
}
