package com.ixvonix.lib

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity

/** Once the won swim card has grown in, its back with the colour button shows too. */
class SwimCardAnimationListener(
    private val dialog: UnlockSwimCardDialog,
    @Suppress("UNUSED_PARAMETER") activity: FragmentActivity
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        dialog.viewBack.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {
        dialog.viewBack.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
