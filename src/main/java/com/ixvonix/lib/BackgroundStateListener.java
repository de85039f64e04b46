/*
 * Monitor callback that flushes the owning BackgroundMonitor's handler whenever the reported state
 * is false; a true state leaves the handler untouched.
 */
package com.ixvonix.lib;

public final class BackgroundStateListener implements BackgroundMonitor.Listener {

    public final BackgroundMonitor owner;

    public BackgroundStateListener(BackgroundMonitor backgroundMonitor) {
        this.owner = backgroundMonitor;
    }

    @Override
    public void onBackgroundStateChanged(boolean z) {
        BackgroundMonitor owner = this.owner;
        if (!z) {
            owner.handler.get().flush();
        }
    }
}
