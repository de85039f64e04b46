/*
 * Loading indicator that draws two squares, each a fifth of the view's width and height, moving
 * around an inset rectangle while they spin and pulse in size. createAnimators starts four
 * position animators, an x and a y for each square, plus shared scale and rotation animators. All
 * six run for 1600 ms, linear and repeating forever. Their update listeners are given this
 * indicator, and the square index for position, while draw reads xs, ys, scale and angle on each
 * frame. Square 1 starts at the corner opposite square 0, so the two stay diagonally across from
 * each other.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public final class RectBarsIndicator extends IndicatorController {
    public float angle;
    public float[] xs = new float[2];
    public float[] ys = new float[2];
    public float scale = 1.0f;

    @Override
    public final ArrayList createAnimators() {
        ArrayList animators = new ArrayList();
        // Example: a width of 100 gives squares 20 wide whose centres travel between x=20 and
        // x=80, keeping them inside the edges.
        float rectWidth = getWidth() / 5;
        float rectHeight = getHeight() / 5;
        for (int i = 0; i < 2; i++) {
            // Seeded before the animator starts so draw has a position before the first update
            // arrives.
            this.xs[i] = rectWidth;
            // Five keyframes over 1600 ms make four 400 ms legs. With width 100 this x goes 20→80,
            // holds, returns to 20, then holds, and with y this traces top-left, top-right,
            // bottom-right, bottom-left.
            ValueAnimator xAnimator = ValueAnimator.ofFloat(rectWidth, getWidth() - rectWidth, getWidth() - rectWidth, rectWidth, rectWidth);
            if (i == 1) {
                xAnimator = ValueAnimator.ofFloat(getWidth() - rectWidth, rectWidth, rectWidth, getWidth() - rectWidth, getWidth() - rectWidth);
            }
            xAnimator.setInterpolator(new LinearInterpolator());
            xAnimator.setDuration(1600L);
            xAnimator.setRepeatCount(-1);
            xAnimator.addUpdateListener(new RectXUpdateListener(this, i));
            xAnimator.start();
            this.ys[i] = rectHeight;
            ValueAnimator yAnimator = ValueAnimator.ofFloat(rectHeight, rectHeight, getHeight() - rectHeight, getHeight() - rectHeight, rectHeight);
            if (i == 1) {
                yAnimator = ValueAnimator.ofFloat(getHeight() - rectHeight, getHeight() - rectHeight, rectHeight, rectHeight, getHeight() - rectHeight);
            }
            yAnimator.setDuration(1600L);
            yAnimator.setInterpolator(new LinearInterpolator());
            yAnimator.setRepeatCount(-1);
            yAnimator.addUpdateListener(new RectYUpdateListener(this, i));
            yAnimator.start();
            animators.add(xAnimator);
            animators.add(yAnimator);
        }
        // Scale is 0.5 at 400 and 1200 ms and full at 0, 800 and 1600 ms, so the squares pulse
        // twice per cycle.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        scaleAnimator.setDuration(1600L);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.addUpdateListener(new RectScaleUpdateListener(this));
        scaleAnimator.start();
        // Rotation advances 180° per 400 ms leg and 720° per cycle; 720 is a whole number of
        // turns, so the restart at 0 shows no jump.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0.0f, 180.0f, 360.0f, 540.0f, 720.0f);
        rotateAnimator.setDuration(1600L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.addUpdateListener(new RectRotateUpdateListener(this));
        rotateAnimator.start();
        animators.add(scaleAnimator);
        animators.add(rotateAnimator);
        return animators;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        float rectWidth = getWidth() / 5;
        float rectHeight = getHeight() / 5;
        for (int i = 0; i < 2; i++) {
            // save/restore keep each square's transform separate, so the second square is not
            // drawn relative to the first.
            canvas.save();
            canvas.translate(this.xs[i], this.ys[i]);
            canvas.rotate(this.angle);
            float f = this.scale;
            canvas.scale(f, f);
            // The rectangle is centred on the origin, so the rotation and scale applied above turn
            // and shrink each square about its own centre.
            RectF rectF = new RectF((-rectWidth) / 2.0f, (-rectHeight) / 2.0f, rectWidth / 2.0f, rectHeight / 2.0f);
            canvas.drawRect(rectF, paint);
            canvas.restore();
        }
    }
}
