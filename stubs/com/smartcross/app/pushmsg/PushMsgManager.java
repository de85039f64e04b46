// Stand-in for SmartCross's push message manager (the SDK is not served): only the member that the app's developer
// screen calls. The push server can't be reached, so a registered message is never shown.
package com.smartcross.app.pushmsg;

import android.os.Bundle;

public final class PushMsgManager {
    private PushMsgManager() {
    }

    /** Hands an action (such as "action_reg_msg" with its "msg" JSON) to the SDK, which drops it here. */
    public static void onAction(String action, Bundle extras) {
    }
}
