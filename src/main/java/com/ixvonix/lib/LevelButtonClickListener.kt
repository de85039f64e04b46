package com.ixvonix.lib

import android.view.View
import com.norsalix.art.model.Xmas2023Level
import com.norsalix.art.view.Xmas2023LevelView

/**
 * The button of a Christmas level: a completed level's reward is claimed, an open one goes to
 * its task; a claimed level does nothing.
 */
class LevelButtonClickListener(
    private val isClaimed: Boolean,
    private val isCompleted: Boolean,
    private val levelView: Xmas2023LevelView,
    private val level: Xmas2023Level
) : View.OnClickListener {

    override fun onClick(v: View) {
        when {
            isClaimed -> {}
            isCompleted -> levelView.listener?.onLevelClaim(level)
            else -> levelView.listener?.onLevelClick(level)
        }
    }
}
