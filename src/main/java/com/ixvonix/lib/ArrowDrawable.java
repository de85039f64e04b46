/*
 * Draws a downward arrow sized to the drawable's bounds. draw builds the outline into a cached
 * Path and paints it with the inherited paint, rebuilding only when the bounds size changes.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public final class ArrowDrawable extends BasePaintDrawable {
    public int lastHeight;
    public int lastWidth;
    public Path arrowPath;

    {
        lastWidth = 0;
        lastHeight = 0;
        arrowPath = new Path();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Rebuilds only when width or height differs from the last build. The start values of 0
        // mean empty bounds never build the path, so nothing is drawn.
        if (lastWidth != width || lastHeight != height) {
            // Shaft width is width*30/225 in integer math: 225 px gives 30 and 100 px gives 13.
            int i = width * 30 / 225;
            arrowPath.reset();
            float f = (float) i;
            float f2 = (float) 2;
            // 0.70710677 is cos 45°, used for the diagonal arrow head edges
            float f3 = f * 0.70710677f;
            float f4 = f / 0.70710677f;
            // Starts at the tip at bottom centre, goes to the left head corner, in along 45° to
            // the shaft, up to the top edge, across, then back down the right side.
            arrowPath.moveTo(((float) width) / f2, (float) height);
            arrowPath.lineTo(0.0f, ((float) height) / f2);
            arrowPath.lineTo(f3, (((float) height) / f2) - f3);
            arrowPath.lineTo((((float) width) / f2) - (f / f2), (((float) height) - f4) - (f / f2));
            arrowPath.lineTo((((float) width) / f2) - (f / f2), 0.0f);
            arrowPath.lineTo((((float) width) / f2) + (f / f2), 0.0f);
            arrowPath.lineTo((((float) width) / f2) + (f / f2), (((float) height) - f4) - (f / f2));
            arrowPath.lineTo(((float) width) - f3, (((float) height) / f2) - f3);
            arrowPath.lineTo((float) width, ((float) height) / f2);
            arrowPath.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(arrowPath, paint);
    }
}
