/*
 * Waits once for the message queue to go idle, then attaches an AppBarOffsetListener to the
 * ranking fragment's app bar.
 */
package com.ixvonix.lib;

import android.os.MessageQueue;

import com.google.android.material.appbar.AppBarLayout;
import com.norsalix.art.activity.fragment.RankingFragment;

public final class RankingIdleHandler implements MessageQueue.IdleHandler {

    public final RankingFragment fragment;

    public RankingIdleHandler(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean queueIdle() {
        RankingFragment rankingFragmentHost = this.fragment;
        Intrinsics.checkNotNullParameter(rankingFragmentHost, "this$0");
        AppBarLayout appBarLayout = rankingFragmentHost.appBar;
        // The app bar must already be set up by the time the queue goes idle, or this throws.
        if (appBarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBar");
            throw null;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(rankingFragmentHost));
        // Returning false removes this handler after its first run, so the listener is added only
        // once.
        return false;
    }
}
