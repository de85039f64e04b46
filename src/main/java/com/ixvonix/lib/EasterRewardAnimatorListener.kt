package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the eggs-won animation of the Easter page ends, it hides and the egg count shows anew. */
class EasterRewardAnimatorListener(private val fragment: EasterEventFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (fragment.isAdded) {
            fragment.lottieView.visibility = android.view.View.GONE
            fragment.updateOwnCount()
        }
    }
}
