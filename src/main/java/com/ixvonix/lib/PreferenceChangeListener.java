/*
 * Shared-preference listener serving two screens, chosen by kind: kind 0 recreates a
 * PaintingTaskListActivity when prefSkin changes, and any other kind refreshes an
 * EasterEventFragment's own count when pref2023EasterEggCount changes. Changes to any other key
 * are ignored.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import com.norsalix.art.activity.PaintingTaskListActivity;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;

    /**
     * The target must match kind, since each branch casts it to its screen type.
     */
    public PreferenceChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        switch (this.kind) {
            case 0:
                PaintingTaskListActivity paintingTaskListActivity = (PaintingTaskListActivity) this.target;
                Intrinsics.checkNotNullParameter(paintingTaskListActivity, "this$0");
                if (Intrinsics.areEqual(str, "prefSkin")) {
                    paintingTaskListActivity.recreate();
                    return;
                }
                return;
            default:
                EasterEventFragment easterEventFragment = (EasterEventFragment) this.target;
                Intrinsics.checkNotNullParameter(easterEventFragment, "this$0");
                if (Intrinsics.areEqual(str, "pref2023EasterEggCount")) {
                    easterEventFragment.updateOwnCount();
                    return;
                }
                return;
        }
    }
}
