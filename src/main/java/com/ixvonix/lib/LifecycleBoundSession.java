/*
 * A BaseTaskAdapter preset bound to a LifecycleOwner that reports a wide, non-staggered layout.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBoundSession extends BaseTaskAdapter {
    public final boolean interactive;

    public LifecycleBoundSession(Context context, LifecycleOwner lifecycleOwner) {
        super(context, false, true, false, true, false, 0, false, 0, lifecycleOwner, false, false, false, null, true);
        this.interactive = true;
    }

    @Override
    public final boolean isStaggeredLayout() {
        return false;
    }

    /**
     * interactive is final and the only constructor sets it to true, so this always returns true.
     */
    @Override
    public final boolean isWideLayout() {
        return this.interactive;
    }
}
