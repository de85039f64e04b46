package com.ixvonix.lib

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * The painting view's zoom onto the hinted region (ClickDispatcher6 kind 12): [onDone], when
 * given, runs once the zoom has finished or was cut short.
 */
class HintZoomAnimationListener(private val onDone: Runnable?) : SubsamplingScaleImageView.OnAnimationEventListener {

    override fun onComplete() {
        onDone?.run()
    }

    override fun onInterruptedByUser() {
        onDone?.run()
    }

    override fun onInterruptedByNewAnim() {
        onDone?.run()
    }
}
