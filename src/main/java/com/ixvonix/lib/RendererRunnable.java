/*
 * Runnable that calls one of two MraidAdRenderer static methods on the held renderer: h for type 0
 * and d for any other type, so one class can be posted for either action.
 */
package com.ixvonix.lib;

import com.mobilefuse.sdk.mraid.MraidAdRenderer;

public final class RendererRunnable implements Runnable {
    public final int type;
    public final MraidAdRenderer renderer;

    public RendererRunnable(MraidAdRenderer mraidAdRenderer, int type) {
        this.type = type;
        this.renderer = mraidAdRenderer;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MraidAdRenderer.h(this.renderer);
                return;
            default:
                MraidAdRenderer.d(this.renderer);
                return;
        }
    }
}
