package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Today's card of the daily page opens (ClickHandler3 kind 8): once its gift preview has turned
 * in, the card's closed cover goes away.
 */
public final class TodayCardAnimatorListener extends AnimatorListenerAdapter {
    public final DailyLegacyAdapter.TodayViewHolder holder;

    public TodayCardAnimatorListener(DailyLegacyAdapter.TodayViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        holder.vgNotOpen.setVisibility(View.GONE);
    }
}
