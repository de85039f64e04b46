/*
 * Defers one boolean-carrying call to whichever thread runs it: kind selects what payload is cast
 * to, and run() passes flag to it. Kind 0 goes to Banner, kind 1 tells an audio dispatcher's
 * listener that skip-silence changed, kind 2 sets a ViewModelHolder enabled, and any other kind
 * calls AdService with payload as a String. The two-argument constructor is a shortcut for kind 0.
 */
package com.ixvonix.lib;

import com.chartboost.sdk.ads.Banner;
import com.mobilefuse.sdk.AdService;

public final class DeferredCallRunnable implements Runnable {
    public final boolean flag;
    public final int kind;
    public final Object payload;

    public DeferredCallRunnable(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    public DeferredCallRunnable(boolean flag, Banner banner) {
        this.kind = 0;
        this.flag = flag;
        this.payload = banner;
    }

    public final void run() {
        switch(this.kind) {
        case 0:
            Banner.a(this.flag, (Banner)this.payload);
            return;
        case 1: {
            AudioRendererEventListener.Dispatcher dispatcher = (AudioRendererEventListener.Dispatcher)this.payload;
            boolean enabled = this.flag;
            // The listener is read from the dispatcher when run() executes, not when the runnable
            // is built.
            AudioRendererEventListener listener = dispatcher.listener;
            int sdkInt = TimeUtils.SDK_INT;
            listener.onSkipSilenceEnabledChanged(enabled);
            return;
        }
        case 2: {
            ViewModelHolder holder = (ViewModelHolder)this.payload;
            boolean enabled = this.flag;
            Object lock = ViewModelHolder.LOCK;
            holder.setEnabled(enabled);
            return;
        }
        default:
            AdService.a((String)this.payload, this.flag);
        }
    }
}
