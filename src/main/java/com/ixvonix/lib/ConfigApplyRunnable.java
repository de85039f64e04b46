/*
 * Applies the configuration parsed from a key to a context, then hands the optional callback to
 * ConfigApplier.post; a null callback skips that step.
 */
package com.ixvonix.lib;

import android.content.Context;

public final class ConfigApplyRunnable implements Runnable {

    public final Runnable callback;
    public final Context context;
    public final String key;

    public ConfigApplyRunnable(Context context, String str, Runnable runnable) {
        this.context = context;
        this.key = str;
        this.callback = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConfigApplier.apply(this.context, ConfigApplier.parse(this.key));
        Runnable runnable = this.callback;
        if (runnable != null) {
            ConfigApplier.post(runnable);
        }
    }
}
