/*
 * Message dialog for a FragmentActivity; the base class receives the activity and the string and
 * supplies all behavior.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

public final class ActivityMessageDialog extends MessageDialogBase {
    public ActivityMessageDialog(FragmentActivity fragmentActivity, String str) {
        super(fragmentActivity, str);
    }
}
