/*
 * Callback that sets the host's activeAd to null when the shown ad is dismissed or fails, so
 * either outcome leaves the host with no active ad.
 */
package com.ixvonix.lib;

public final class ResetOnEventListener implements AdPresenter.Callback {
    public final AdHost owner;

    public ResetOnEventListener(AdHost host) {
        this.owner = host;
    }

    @Override // com.ixvonix.lib.AdPresenter.Callback
    public final void onDismissed() {
        this.owner.activeAd = null;
    }

    @Override // com.ixvonix.lib.AdPresenter.Callback
    public final void onFailed() {
        this.owner.activeAd = null;
    }
}
