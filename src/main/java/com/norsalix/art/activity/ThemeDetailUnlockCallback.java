/*
 * Ad callback for the theme detail screen that opens the chosen painting task when the ad closes,
 * with no check on whether a reward was earned.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdHelper;
import com.norsalix.art.model.PaintingTaskBrief;

public final class ThemeDetailUnlockCallback extends AdHelper.AdCallback2 {
    public final ThemeDetailActivity activity;
    public final PaintingTaskBrief brief;

    public ThemeDetailUnlockCallback(ThemeDetailActivity themeDetailActivity, PaintingTaskBrief paintingTaskBrief) {
        this.activity = themeDetailActivity;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final void onAdClosed() {
        this.activity.openPaintingTask(this.brief);
    }
}
