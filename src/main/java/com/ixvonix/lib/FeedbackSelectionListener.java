/*
 * Keeps the feedback screen's submit view enabled only while at least one FeedbackOption is
 * checked, and reacts to each selection change the adapter reports.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.FeedbackActivity;

import java.util.HashSet;

public final class FeedbackSelectionListener implements FeedbackAdapter.OnCheckedChangeListener {

    public final FeedbackActivity activity;

    public FeedbackSelectionListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onCheckedChanged(HashSet<FeedbackOption> checkedSet) {
        Intrinsics.checkNotNullParameter(checkedSet, "checkedSet");
        // Enablement is recomputed from the whole set on each change, so no earlier state is
        // needed. If tvSubmit is still null the branch ends in a throw rather than returning
        // quietly.
        View view = this.activity.tvSubmit;
        if (view != null) {
            view.setEnabled(!checkedSet.isEmpty());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvSubmit");
            throw null;
        }
    }
}
