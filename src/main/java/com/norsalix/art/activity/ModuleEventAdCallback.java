/*
 * A rewarded ad callback for a special card on the module event screen that records no analytics.
 * onAdRewarded sets the shared holder's flag, notifies the click listener and resets the special
 * card skip count. onAdClosed hides the loading indicator and opens the task only if that flag is
 * set by then.
 */
package com.norsalix.art.activity;

import com.ixvonix.lib.AdLoadCallbackHolder;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPrefs;

public final class ModuleEventAdCallback extends AdManager.AdCallback2 {
    public final ModuleEventDetailActivity activity;
    public final AdLoadCallbackHolder rewardedHolder;
    public final String taskId;
    public final ModuleEventDetailActivity.TaskClickListener taskClickListener;

    public ModuleEventAdCallback(ModuleEventDetailActivity moduleEventDetailActivity, AdLoadCallbackHolder adLoadCallbackHolder, String str, ModuleEventDetailActivity.TaskClickListener taskClickListener) {
        this.activity = moduleEventDetailActivity;
        this.rewardedHolder = adLoadCallbackHolder;
        this.taskId = str;
        this.taskClickListener = taskClickListener;
    }

    @Override
    public final void onAdClosed() {
        ModuleEventDetailActivity.setLoadingAdVisible(this.activity, false);
        // A close without an earlier reward leaves the user on the screen, with only the loading
        // indicator hidden.
        if (this.rewardedHolder.flag) {
            this.activity.openTask(this.taskId);
        }
    }

    @Override
    public final void onAdRewarded(int earnAmount, String currency) {
        this.rewardedHolder.flag = true;
        this.taskClickListener.onTaskClick(this.taskId, false);
        AdPrefs.resetSkipCount("ad_special_card");
    }
}
