package com.ixvonix.lib

/**
 * The presenter of a host's full-screen ad (ResetOnEventListener's side): only its callback is
 * named in this app, told when the ad is dismissed or fails.
 */
class AdPresenter {
    interface Callback {
        fun onDismissed()
        fun onFailed()
    }
}
