package com.ixvonix.lib

import androidx.constraintlayout.widget.ConstraintLayout

/** The splash screen's views, dropped when the splash is destroyed. */
class SplashLayoutHolder(val style: Int) {
    var allContainer: ConstraintLayout? = null
}
