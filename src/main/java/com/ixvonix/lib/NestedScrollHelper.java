/*
 * Helps a container move a nested scrolling view: it finds the child under a touch, checks whether
 * content can still scroll, shifts views by translation, and turns animator values into scroll
 * steps. prepareScroll stores the starting offset in lastOffset, and each animation update scrolls
 * by the change from the previous value.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class NestedScrollHelper
implements ScrollContent,
ValueAnimator.AnimatorUpdateListener {
    public View topView;
    public View bottomView;
    public int lastOffset = 0;
    public boolean downEnabled = true;
    public boolean upEnabled = true;
    public ScrollBoundaryChecker tracker = new ScrollBoundaryChecker();
    public View scrollTarget;
    public View parentView;
    public View rootView;

    public NestedScrollHelper(@NonNull View view) {
        this.scrollTarget = view;
        this.parentView = view;
        this.rootView = view;
    }

    /**
     * Searches children from last to first, so the one drawn on top wins. A hit on a ViewPager or
     * a non-scrollable child is searched again in that child's coordinates, and the point is
     * shifted back afterward so the caller's PointF ends unchanged; a hit on a scrollable child is
     * returned. A miss, or a view that is not a ViewGroup, returns fallback.
     */
    public static View findScrollTarget(View view, PointF point, View fallback) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int childCount = viewGroup.getChildCount();
            PointF childOffset = new PointF();
            while (childCount > 0) {
                childCount--;
                View child = viewGroup.getChildAt(childCount);
                if (ScrollUtils.isTouchInView(viewGroup, child, point.x, point.y, childOffset)) {
                    // descend into pagers and non-scrollable containers
                    if (child instanceof ViewPager || !ScrollUtils.isScrollableView(child)) {
                        point.offset(childOffset.x, childOffset.y);
                        child = NestedScrollHelper.findScrollTarget(child, point, fallback);
                        point.offset(-childOffset.x, -childOffset.y);
                    }
                    return child;
                }
            }
        }
        return fallback;
    }

    public final boolean canMoveUp() {
        return this.upEnabled && this.tracker.canScrollUp(this.rootView);
    }

    public final boolean canMoveDown() {
        return this.downEnabled && this.tracker.canScrollDown(this.rootView);
    }

    /**
     * A positive offset moves the topId view down and a negative one moves the bottomId view up,
     * each reset to 0 when the offset points the other way; -1 skips an id. The parent takes the
     * offset only when neither id view moved, so for offset 30 with a top view found, that view
     * goes to 30 and the parent stays at 0.
     */
    public final void translateViews(int offset, int topId, int bottomId) {
        boolean topMoved = false;
        if (topId != -1) {
            View view = this.parentView.findViewById(topId);
            if (view != null) {
                if (offset > 0) {
                    view.setTranslationY((float)offset);
                    topMoved = true;
                } else if (view.getTranslationY() > 0.0f) {
                    view.setTranslationY(0.0f);
                }
            }
        }
        boolean moved = topMoved;
        if (bottomId != -1) {
            View view = this.parentView.findViewById(bottomId);
            if (view != null) {
                if (offset < 0) {
                    view.setTranslationY((float)offset);
                    moved = true;
                } else if (view.getTranslationY() < 0.0f) {
                    view.setTranslationY(0.0f);
                }
            }
        }
        if (!moved) {
            this.parentView.setTranslationY((float)offset);
        } else {
            this.parentView.setTranslationY(0.0f);
        }
        View top = this.topView;
        if (top != null) {
            top.setTranslationY((float)Math.max(0, offset));
        }
        View bottom = this.bottomView;
        if (bottom != null) {
            bottom.setTranslationY((float)Math.min(0, offset));
        }
    }

    /**
     * Returns this only when the target can still scroll the way the offset asks: negative needs
     * room downward, positive needs room upward; a zero offset or a null target gives null.
     */
    public final NestedScrollHelper prepareScroll(int offset) {
        View target = this.scrollTarget;
        if (target != null && offset != 0 && (offset < 0 && target.canScrollVertically(1) || offset > 0 && this.scrollTarget.canScrollVertically(-1))) {
            this.lastOffset = offset;
            return this;
        }
        return null;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        int value = (Integer)valueAnimator.getAnimatedValue();
        try {
            // Scrolls by the change since the last value, scaled by scaleY: with lastOffset 10,
            // value 25 and scale 1 the view scrolls 15.
            float delta = (float)(value - this.lastOffset) * this.scrollTarget.getScaleY();
            View target = this.scrollTarget;
            if (target instanceof AbsListView) {
                ((AbsListView)target).scrollListBy((int)delta);
            } else {
                target.scrollBy(0, (int)delta);
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Runs even after a caught error, so the next step is measured from this value.
        this.lastOffset = value;
    }
}
