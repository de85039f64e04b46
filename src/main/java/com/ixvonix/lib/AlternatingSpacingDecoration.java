/*
 * Item decoration that gives alternating RecyclerView positions a 7 dp gap on opposite sides,
 * leaving the top and bottom offsets untouched.
 */
package com.ixvonix.lib;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public final class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Even positions such as 0 and 2 get the gap on the right; odd ones such as 1 and 3 get it
        // on the left.
        if (position % 2 == 0) {
            outRect.left = 0;
            outRect.right = ActivityUtils.roundToInt(DisplayUtils.dpToPx(7.0F));
        } else {
            outRect.left = ActivityUtils.roundToInt(DisplayUtils.dpToPx(7.0F));
            outRect.right = 0;
        }
    }
}
