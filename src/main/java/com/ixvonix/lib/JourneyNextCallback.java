/*
 * Ad callback used when moving to the next journey task. An error sets a flag and marks the target
 * task as having had its enter ad. Completion opens that task only if the flag was set, so a run
 * without an error opens nothing here.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.JourneyColorNextActivity;

public final class JourneyNextCallback extends AdManager.AdCallback2 {
    public final JourneyColorNextActivity activity;
    public boolean errorOccurred;
    public final String targetId;


    public JourneyNextCallback(JourneyColorNextActivity journeyColorNextActivity, String str) {
        super();
        this.activity = journeyColorNextActivity;
        this.targetId = str;
    }

    @Override
    public final void onComplete() {
        if (errorOccurred) {
            activity.openPaintingTask(targetId);
        }
    }

    @Override
    public final void onError(int i, String str) {
        errorOccurred = true;
        JourneyColorNextActivity.markTaskShownForEnterAd(this.activity, this.targetId);
    }
}
