/*
 * Runs one of four developer-screen actions on a click, chosen by the type fixed at construction.
 * Type 0 observes event data for a badge event id, type 1 sets a preference flag, and type 2 feeds
 * one item through IdlePushMsgManager. Any other value opens a theme detail screen. Screen
 * openings go through safedkStartActivity, which reports the intent to BrandSafetyUtils before
 * starting it.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.BadgeEventInfo;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.smartcross.app.pushmsg.IdlePushMsgManager;

public final class DeveloperClickListener3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0, 1 and 2 have their own cases, and every other
     * value, including negatives, takes the default theme branch.
     */
    public final int type;
    public final DeveloperActivity activity;

    public DeveloperClickListener3(DeveloperActivity developerActivity, int i) {
        this.type = i;
        this.activity = developerActivity;
    }

    @Override
    public final void onClick(View view) {
        String str = null;
        // Starts at 1, meaning the key field is empty. Case 0 sets it to 0 when the field holds at
        // least one character.
        int i = 1;
        switch (this.type) {
            case 0:
                DeveloperActivity developerActivity = this.activity;
                Intrinsics.checkParameterIsNotNull(developerActivity, "this$0");
                AppCompatEditText badgeKeyText = developerActivity.etBadgeEventKey;
                // An unset etBadgeEventKey throws rather than being skipped, so this listener must
                // only receive clicks after the activity has assigned its views.
                if (badgeKeyText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etBadgeEventKey");
                    throw null;
                }
                Editable text = badgeKeyText.getText();
                String obj = text != null ? text.toString() : null;
                if (obj != null && obj.length() != 0) {
                    i = 0;
                }
                if (i == 0) {
                    str = obj;
                } else {
                    // With an empty field the id falls back to the currently active badge event.
                    // When there is none, str stays null and the click does nothing.
                    BadgeEventInfo activateEvent = BadgeEventInfo.Companion.getActivateEvent();
                    if (activateEvent != null) {
                        str = activateEvent.getId();
                    }
                }
                if (str != null) {
                    // Each click creates a new EventLiveDataHolder and adds an observer bound to
                    // the activity's lifecycle. Repeated clicks therefore leave several observers
                    // in place until the activity is destroyed.
                    new EventLiveDataHolder(str).getLiveData().observe(developerActivity, new TaggedCallbackObserver(2, DeveloperClickListener2.openBadgeEvent(developerActivity, str)));
                    return;
                }
                return;
            case 1:
                Context developerActivity2 = this.activity;
                Intrinsics.checkParameterIsNotNull(developerActivity2, "this$0");
                // Below API 26 the flag goes through PrefsUtil. From API 26 it is written to
                // "misc_prefs" in private mode. Both paths use the key "prefShowPushGiftTaskList".
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsUtil.putBoolean("prefShowPushGiftTaskList", true);
                    return;
                }
                // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory preferences at
                // once and writes to disk in the background.
                SharedPreferences sharedPreferences = developerActivity2.getApplicationContext().getSharedPreferences("misc_prefs", 0);
                Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.applicationConte…ME, Context.MODE_PRIVATE)");
                sharedPreferences.edit().putBoolean("prefShowPushGiftTaskList", true).apply();
                return;
            case 2:
                DeveloperActivity developerActivity3 = this.activity;
                Intrinsics.checkParameterIsNotNull(developerActivity3, "this$0");
                IdlePushMsgManager.init();
                IdlePushMsgManager.setGetItemCallback(new MultiTypeAdapter(21));
                IdlePushMsgManager.addItem(0, 0);
                IdlePushMsgManager.update();
                IdlePushMsgManager.check();
                return;
            default:
                DeveloperActivity developerActivity4 = this.activity;
                Intrinsics.checkParameterIsNotNull(developerActivity4, "this$0");
                AppCompatEditText themeIdText = developerActivity4.etThemeId;
                if (themeIdText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etThemeId");
                    throw null;
                }
                Editable text2 = themeIdText.getText();
                String themeId;
                // A null Editable or null text yields an empty id, which is still passed to
                // ThemeDetailActivity.createIntent instead of stopping the click.
                if (text2 == null || (themeId = text2.toString()) == null) {
                    themeId = "";
                }
                safedkStartActivity(developerActivity4, ThemeDetailActivity.Companion.createIntent(developerActivity4, themeId));
                return;
        }
    }

    /**
     * Logs the call first, then returns on a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick with the tag "bolts" before starting it from the given
     * context.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }
}
