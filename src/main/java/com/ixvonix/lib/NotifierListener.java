/*
 * Forwards values from a ChangeNotifier to one of two targets, chosen by kind. Kind 0 passes the
 * value as a Boolean, together with the target, to NetworkStateMonitor.b. Any other kind passes it
 * as a Rect to MraidInteractor.t.
 */
package com.ixvonix.lib;

import android.graphics.Rect;

import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class NotifierListener implements ChangeNotifier.Listener {
    public final int kind;
    public final Object target;

    public NotifierListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNextValue(Object value) {
        // target and value must match the kind's types, or the casts throw ClassCastException.
        switch (kind) {
            case 0: {
                NetworkStateMonitor.b((NetworkStateMonitor) target, (Boolean) value);
                break;
            }
            default: {
                MraidInteractor.t((MraidInteractor) target, (Rect) value);
                break;
            }
        }
    }
}
