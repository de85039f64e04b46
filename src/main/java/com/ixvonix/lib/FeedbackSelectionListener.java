package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.FeedbackActivity;

import java.util.HashSet;

public final class FeedbackSelectionListener implements FeedbackReasonAdapter.OnCheckedChangeListener {

    public final FeedbackActivity activity;

    public FeedbackSelectionListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onCheckedChanged(HashSet<FeedbackReason> checkedSet) {
        Intrinsics.checkNotNullParameter(checkedSet, "checkedSet");
        View view = this.activity.tvSubmit;
        if (view != null) {
            view.setEnabled(!checkedSet.isEmpty());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvSubmit");
            throw null;
        }
    }
}
