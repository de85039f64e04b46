package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * The short "collected" burst played where a picture's collect button was tapped. Callers place
 * it, show it, rewind it ([f]) and play it ([e]), then hide it again.
 */
class ItemClickCollectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs) {

    init {
        setAnimation("item_click_collect.json")
    }

    /** Stops the animation and goes back to its first frame. */
    fun f() {
        cancelAnimation()
        progress = 0f
    }

    /** Plays the animation once from where it stands. */
    fun e() {
        playAnimation()
    }
}
