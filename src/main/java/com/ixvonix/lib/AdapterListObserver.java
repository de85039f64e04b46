/*
 * Observer that casts each emitted value to a List and hands that same list to both the fragment
 * and its adapter, so the two stay in step.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import java.util.List;

public final class AdapterListObserver<T> implements Observer<T> {
    public final BadgeQuestDetailFragment fragment;

    public AdapterListObserver(BadgeQuestDetailFragment badgeQuestDetailFragment) {
        this.fragment = badgeQuestDetailFragment;
    }

    @Override
    public final void onChanged(T t) {
        List list = (List) t;
        this.fragment.setUnlockTasks(list);
        BaseTaskAdapter baseTaskAdapter = this.fragment.adapter;
        // The adapter must be set before the first change arrives; otherwise the else branch ends
        // in throw null.
        if (baseTaskAdapter != null) {
            baseTaskAdapter.setUnlockTasks(list);
        } else {
            Intrinsics.n("adapter");
            throw null;
        }
    }
}
