/*
 * Tracks whether the "unlock" ad on the ranking screen granted a reward. On close it hides the
 * loading view and, only if a reward came, records the task's unlock type key and opens the task.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.AdHelper;
import com.ixvonix.lib.AdPrefs;
import com.norsalix.art.model.PaintingTaskBrief;

public final class RankingAdUnlockRetryCallback extends AdHelper.AdCallback2 {
    public boolean rewarded;
    public final RankingFragment fragment;
    public final RankingFragment.TaskClickListener clickListener;
    public final PaintingTaskBrief brief;

    public RankingAdUnlockRetryCallback(RankingFragment fragment, RankingFragment.TaskClickListener clickListener, PaintingTaskBrief brief) {
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.brief = brief;
    }

    @Override
    public final void onAdClosed() {
        fragment.setLoadingVisible(false);
        if (rewarded) {
            AdPrefs.record(clickListener.getUnlockTypeKey(brief));
            clickListener.openTaskFromUnlock(brief);
        }
    }

    @Override
    public final void onRewarded(int amount, String rewardType) {
        // This flag alone lets onAdClosed open the task; a close with no reward only hides the
        // loading view.
        rewarded = true;
        clickListener.markTaskShownEnterAd(brief.getId(), false);
    }
}
