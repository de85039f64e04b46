/*
 * Indicator that draws two pairs of stroked 90-degree arcs around its center. The outer pair turns
 * by rotation, and the inner pair, drawn at about 1/1.8 the size, turns by -rotation; both use the
 * same scale. createAnimators builds and starts two endless one-second animators, one running 1 to
 * 0.6 to 1 and one running 0 to 180 to 360.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public final class SpinnerDrawable extends BaseIndicator {
    public float rotation;
    public float scale = 1.0f;

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // save and restore keep the outer pair's scale and rotation from adding to the inner
        // pair's transform.
        canvas.save();
        canvas.translate(centerX, centerY);
        float outerScale = this.scale;
        canvas.scale(outerScale, outerScale);
        canvas.rotate(rotation);
        // Outer arcs turn forward.
        float[] outerStartAngles = {135.0f, -45.0f};
        int i = 0;
        for (int j = 0; j < 2; j++) {
            // With a 100-pixel width, centerX is 50 and the outer rect spans -38 to 38, a 12-pixel
            // inset.
            canvas.drawArc(new RectF(-centerX + 12.0f, -centerY + 12.0f, centerX - 12.0f, centerY - 12.0f), outerStartAngles[j], 90.0f, false, paint);
        }
        canvas.restore();
        canvas.translate(centerX, centerY);
        float innerScale = this.scale;
        canvas.scale(innerScale, innerScale);
        // Inner arcs turn backward.
        canvas.rotate(-rotation);
        float[] innerStartAngles = {225.0f, 45.0f};
        for (; i < 2; i++) {
            // With centerX 50, 50 / 1.8 is about 27.78, so the inner rect spans about -15.78 to
            // 15.78.
            canvas.drawArc(new RectF(-centerX / 1.8f + 12.0f, -centerY / 1.8f + 12.0f, centerX / 1.8f - 12.0f, centerY / 1.8f - 12.0f),
                    innerStartAngles[i], 90.0f, false, paint);
        }
    }

    @Override
    public final ArrayList createAnimators() {
        ArrayList arrayList = new ArrayList();
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
        ofFloat.setDuration(1000L);
        // A repeat count of -1 is ValueAnimator.INFINITE, so both animators loop until stopped.
        ofFloat.setRepeatCount(-1);
        ofFloat.addUpdateListener(new yj(this));
        ofFloat.start();
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 180.0f, 360.0f);
        ofFloat2.setDuration(1000L);
        ofFloat2.setRepeatCount(-1);
        ofFloat2.addUpdateListener(new zj(this));
        ofFloat2.start();
        arrayList.add(ofFloat);
        arrayList.add(ofFloat2);
        return arrayList;
    }
}
