/*
 * Draws a loading indicator: a filled triangle that flips in an endless 2.5 second loop.
 * createAnimators builds one linear, endlessly repeating animator on the target that turns it
 * around its X and Y axes, starts it, and returns it in a list. drawIndicator paints the triangle
 * inside the middle three fifths of the bounds.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public final class TriangleRotateDrawable extends BaseIndicatorDrawable {
    @Override
    public final ArrayList createAnimators() {
        ArrayList arrayList = new ArrayList();
        // The five keyframes are spread evenly over 2500 ms, so each quarter takes 625 ms. X flips
        // to 180, then Y flips, then X returns, then Y returns, ending back at rest for the next
        // repeat.
        PropertyValuesHolder rotateX = PropertyValuesHolder.ofFloat("rotationX", 0.0f, 180.0f, 180.0f, 0.0f, 0.0f);
        PropertyValuesHolder rotateY = PropertyValuesHolder.ofFloat("rotationY", 0.0f, 0.0f, 180.0f, 180.0f, 0.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(getTarget(), rotateY, rotateX);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setDuration(2500L);
        animator.start();
        arrayList.add(animator);
        return arrayList;
    }

    @Override
    public final void drawIndicator(Canvas canvas, Paint paint) {
        Path path = new Path();
        // For 100×100 bounds the corners are (20,80), (80,80) and (50,20): a base along the lower
        // fifth line and an apex at the top fifth, centred.
        path.moveTo(getWidth() / 5, getHeight() * 4 / 5);
        path.lineTo(getWidth() * 4 / 5, getHeight() * 4 / 5);
        path.lineTo(getWidth() / 2, getHeight() / 5);
        path.close();
        canvas.drawPath(path, paint);
    }
}
