/*
 * Observer of Resource results that waits for a successful load and searches its
 * ModuleContentItems for the brief whose id equals taskId. On a match it stores a launch Intent
 * under GoToThemeIntentType.Direct in intentMap. That Intent targets the event-detail screen when
 * pageType is 10 and the module-detail screen otherwise, and carries the module key and the found
 * brief. After a match it removes every observer the activity owns from the LiveData held by
 * viewModelHolder. Loading, failed, empty or non-matching emissions leave the map and the
 * observers as they are.
 */
package com.ixvonix.lib;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.model.GoToThemeIntentType;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ThemeIntentObserver<T> implements Observer<T> {

    public final PaintingTaskListActivity activity;

    /**
     * Shared with whoever built this observer: results are written into it, and the caller reads
     * them from the same map.
     */
    public final Map intentMap;

    public final String taskId;

    public final Intent intent;

    public final String moduleKey;

    public final int pageType;

    public final LiveDataHolder viewModelHolder;

    public ThemeIntentObserver(String taskId, LinkedHashMap intentMap, int pageType, PaintingTaskListActivity activity, String moduleKey, Intent intent, LiveDataHolder viewModelHolder) {
        this.taskId = taskId;
        this.intentMap = intentMap;
        this.pageType = pageType;
        this.activity = activity;
        this.moduleKey = moduleKey;
        this.intent = intent;
        this.viewModelHolder = viewModelHolder;
    }

    @Override
    public final void onChanged(T obj) {
        // Unchecked cast: the observed LiveData must emit Resource values.
        Resource resource = (Resource) obj;
        if (resource != null) {
            LoadState loadState = resource.status;
            // A null status or LOADING is ignored, and so is every status other than SUCCESS.
            if (loadState != null && loadState != LoadState.LOADING) {
                if (loadState == LoadState.SUCCESS) {
                    ModuleContentItems moduleContentItems = (ModuleContentItems) resource.data;
                    PaintingTaskBrief match = null;
                    if (moduleContentItems != null) {
                        Iterable items = moduleContentItems.getItems();
                        if (items != null) {
                            Iterator it = items.iterator();
                            // Linear scan that stops at the first brief with a matching id; later
                            // duplicates are never looked at.
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                Object next = it.next();
                                if (Intrinsics.areEqual(((PaintingTaskBrief) next).getId(), this.taskId)) {
                                    match = (PaintingTaskBrief) next;
                                    break;
                                }
                            }
                            if (match != null) {
                                // put replaces any earlier Direct entry. The module type comes
                                // from the intent extra extra_module_type, or -1 when that extra
                                // is absent.
                                this.intentMap.put(GoToThemeIntentType.Direct, this.pageType == 10 ? ModuleEventDetailActivity.Launcher.createIntent(this.activity, this.moduleKey, match) : ModuleDetailActivity.Companion.createIntent(this.activity, this.intent.getIntExtra("extra_module_type", -1), this.moduleKey, match));
                                ((DailyTaskViewModel) this.viewModelHolder.value).getLiveData().removeObservers(this.activity);
                            }
                        }
                    }
                }
            }
        }
    }
}
