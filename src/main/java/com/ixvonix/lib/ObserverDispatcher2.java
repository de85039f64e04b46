/*
 * Single ChangeNotifier.Listener that routes each new value to one of three observers chosen by
 * kind, casting the target and the value to the types that observer expects. Kind 0 passes an
 * Integer to AudioVolumeObserver, kind 1 a Rect to MraidInteractor, and any other kind a Whatever
 * to OrientationChangeWatcher.
 */
package com.ixvonix.lib;

import android.graphics.Rect;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.AudioVolumeObserver;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.OrientationChangeWatcher;

/**
 * Shared change listener; {@code kind} selects which observer receives the value.
 */
public final class ObserverDispatcher2 implements ChangeNotifier.Listener {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target first, then kind.
     */
    public ObserverDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNextValue(Object value) {
        switch (kind) {
            case 0: {
                AudioVolumeObserver.a((AudioVolumeObserver) target, (Integer) value);
                return;
            }
            case 1: {
                MraidInteractor.B((MraidInteractor) target, (Rect) value);
                return;
            }
            default: {
                OrientationChangeWatcher.a((OrientationChangeWatcher) target, (Whatever) value);
                return;
            }
        }
    }
}
