/*
 * Listens for zoom and pan changes on the painting task view. On each change it stops any running
 * section reveal and touch animation and hides both views. Scale changes also decide whether the
 * reset-scale button is visible.
 */
package com.norsalix.art.activity;

import android.graphics.PointF;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norsalix.art.view.PaintingRevealImageView;
import com.norsalix.art.view.PaintingTaskView;

public final class PaintingTaskViewListener implements PaintingTaskView.OnTransformChangedListener {
    public final PaintingTaskActivity activity;

    public PaintingTaskViewListener(PaintingTaskActivity paintingTaskActivity) {
        this.activity = paintingTaskActivity;
    }

    @Override
    public final void onScaleChanged(float f, int i) {
        PaintingRevealImageView paintingRevealImageView = this.activity.ivSectionReveal;
        paintingRevealImageView.stopReveal();
        // 8 is View.GONE; the reveal is stopped before its view is hidden.
        this.activity.ivSectionReveal.setVisibility(8);
        View view = this.activity.ivTouchAnimation;
        view.clearAnimation();
        this.activity.ivTouchAnimation.setVisibility(8);
        SubsamplingScaleImageView subsamplingScaleImageView = this.activity.taskView;
        // Skipped before layout, while the view still has zero width or height, which would
        // otherwise divide by zero.
        if (subsamplingScaleImageView.getWidth() > 0 && subsamplingScaleImageView.getHeight() > 0) {
            // Converts the scale into the ratio of displayed image size to view size on each axis.
            // For example, a 2000 px wide image at scale 0.5 in a 1000 px wide view gives 1.0, so
            // the image just fills that width.
            float sWidth = subsamplingScaleImageView.getSWidth() * f / subsamplingScaleImageView.getWidth();
            float sHeight = subsamplingScaleImageView.getSHeight() * f / subsamplingScaleImageView.getHeight();
            // The larger of the two ratios is used, so zooming past 1.5 on either axis shows the
            // button.
            float scale = Math.max(sWidth, sHeight);
            // The reset button is only shown once the image is zoomed in noticeably.
            this.activity.ivResetScale.setVisibility(scale > 1.5f ? 0 : 8);
        }
    }

    @Override
    public final void onCenterChanged(PointF pointF, int i) {
        PaintingRevealImageView paintingRevealImageView = this.activity.ivSectionReveal;
        paintingRevealImageView.stopReveal();
        this.activity.ivSectionReveal.setVisibility(8);
        View view = this.activity.ivTouchAnimation;
        view.clearAnimation();
        this.activity.ivTouchAnimation.setVisibility(8);
    }
}
