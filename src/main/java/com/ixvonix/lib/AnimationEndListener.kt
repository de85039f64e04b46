package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the start button's pulse ends, the button is back at its full size. */
class AnimationEndListener(private val dialog: CardEventDialog2) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        dialog.vgStart.scaleX = 1f
        dialog.vgStart.scaleY = 1f
    }
}
