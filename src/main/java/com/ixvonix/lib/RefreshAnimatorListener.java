/*
 * On each animation frame, passes the animator's current value, cast to Integer, to the refresh
 * layout's z0 field with false. The animator must produce Integer values, for example one built
 * with ValueAnimator.ofInt, or the cast throws.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SmartRefreshLayout refreshLayout;

    public RefreshAnimatorListener(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        refreshLayout.z0.b((Integer) valueAnimator.getAnimatedValue(), false);
    }
}
