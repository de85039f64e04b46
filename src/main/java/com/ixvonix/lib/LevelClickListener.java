/*
 * Click handler for a level reward dialog button: it closes the dialog, then logs a click event
 * whose "type" parameter names the level, so level 3 gives "level 3".
 */
package com.ixvonix.lib;

import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class LevelClickListener implements View.OnClickListener {
    public final Xmas2023LevelRewardDialog dialog;
    public final int $level;

    @Override
    public final void onClick(View v) {
        DialogFragment dialog = this.dialog;
        int level = this.$level;
        int defaultLevel = Xmas2023LevelRewardDialog.defaultLevel;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Allowing state loss lets the click close the dialog even after the activity's state has
        // been saved, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
        Context context = Analytics.context;
        Bundle bundle = new Bundle();
        bundle.putString("type", "level " + level);
        Unit unit = Unit.INSTANCE;
        Analytics.logEvent(bundle, "ChristmasLevel_Get_onClick");
    }

    public LevelClickListener(Xmas2023LevelRewardDialog dialog, int $level) {
        this.dialog = dialog;
        this.$level = $level;
    }
}
