/*
 * On a dialog click, removes the preference whose key is "prefFirebaseForceValue_" plus the
 * holder's shown value text, then shows a toast asking for a restart.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.DialogInterface;

public final class FirebaseForceResetListener implements DialogInterface.OnClickListener {
    public final FirebaseForceValueAdapter.ForceValueHolder holder;

    public FirebaseForceResetListener(FirebaseForceValueAdapter.ForceValueHolder forceValueHolder) {
        this.holder = forceValueHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FirebaseForceValueAdapter.ForceValueHolder forceValueHolder = this.holder;
        // The key comes from the text currently displayed, so it must match the text the value was
        // stored under.
        String str = "prefFirebaseForceValue_" + ((Object) forceValueHolder.valueText.getText());
        // apply() writes in the background instead of blocking the click handler.
        PrefsManager.getPreferences().edit().remove(str).apply();
        Context context = forceValueHolder.itemView.getContext();
        ToastHelper.Companion.makeText(context, "Restart app to take effect.", 1).show();
    }
}
