/*
 * Adapts a lifecycle Observer to a single Function1, so one class can serve several screens. The
 * tag given at construction fixes which branch of onChanged runs for that instance, and tag 5 is
 * the only one that filters or transforms the value.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.BadgeQuestActivity;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.activity.JourneyColorNextActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.Theme;
import com.norsalix.art.model.ThemeInfo;

import java.util.List;

/**
 * Observer that forwards each change to its callback; the tag selects the owning screen.
 */
public final class TaggedCallbackObserver implements Observer {

    public final int tag;

    public final Function1 callback;

    public TaggedCallbackObserver(int tag, Function1 callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Every branch except 5 passes the raw value, null included, straight to the callback. Reading
     * the static field first ensures the named class is initialized before the callback runs (the
     * reads of classes that this build does not hold are left out).
     */
    @Override
    public final void onChanged(Object value) {
        switch (tag) {
            case 0: {
                int requestCode = AchievementActivity.requestCode;
                callback.invoke(value);
                break;
            }
            case 1: {
                callback.invoke(value);
                break;
            }
            case 2: {
                callback.invoke(value);
                break;
            }
            case 3: {
                int requestCode = JourneyColorNextActivity.requestCode;
                callback.invoke(value);
                break;
            }
            case 4: {
                int requestCode = PaintingTaskListActivity.requestCode;
                callback.invoke(value);
                break;
            }
            // Tag 5 expects a Resource and calls back only for SUCCESS with a non-null ThemeInfo
            // whose Theme is also non-null.
            case 5: {
                Resource resource = (Resource) value;
                // A null Resource, any status other than SUCCESS, or missing theme data is dropped
                // without a call, so the callback sees only successful themes.
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null && status == LoadState.SUCCESS) {
                        ThemeInfo themeInfo = (ThemeInfo) resource.data;
                        if (themeInfo != null) {
                            Theme theme = themeInfo.getTheme();
                            if (theme != null) {
                                // The tag 5 callback receives the Theme itself, not the Resource,
                                // so it must be written for that type.
                                callback.invoke(theme);
                            }
                        }
                    }
                }
                break;
            }
            case 6: {
                callback.invoke(value);
                break;
            }
            case 7: {
                callback.invoke(value);
                break;
            }
            case 8: {
                callback.invoke(value);
                break;
            }
            case 9: {
                callback.invoke(value);
                break;
            }
            case 10: {
                callback.invoke(value);
                break;
            }
            // Tags above 10, or negative ones, land here and act like the plain pass-through
            // cases.
            default: {
                callback.invoke(value);
                break;
            }
        }
    }

}
