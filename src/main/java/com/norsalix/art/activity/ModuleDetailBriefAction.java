/*
 * Opens the detail for one painting brief once the ad shown before it closes, however that ad
 * ended; the activity and the brief are fixed at construction.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.PaintingTaskBrief;

public final class ModuleDetailBriefAction extends AdManager.AdCallback2 {
    public final ModuleDetailActivity activity;
    public final PaintingTaskBrief brief;

    public ModuleDetailBriefAction(ModuleDetailActivity moduleDetailActivity, PaintingTaskBrief paintingTaskBrief) {
        this.activity = moduleDetailActivity;
        this.brief = paintingTaskBrief;
    }

    @Override
    public final void onAdClosed() {
        this.activity.openTaskDetail(this.brief);
    }
}
