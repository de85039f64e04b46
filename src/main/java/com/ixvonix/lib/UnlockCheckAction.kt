/*
 * A no-argument callback that calls tryUnlock for the hint location; on success it refreshes the
 * hint count through the fragment and closes the reward dialog, and otherwise it shows a failure
 * toast.
 */
package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

class UnlockCheckAction(
    private val fragment: SwimEventFragment,
    private val dialog: SwimRewardDialog,
    private val parentActivity: FragmentActivity
) : Function0<Unit> {
    override fun invoke() {
        // A detached fragment yields null here, which counts as failure.
        if (fragment.activity?.let { HintAdHelper.instance.tryUnlock(it, "hint", PaintingTaskActivity.adLocationHint) } == true) {
            fragment.activity?.let {
                HintAdHelper.instance.updateHintCount(it, null, UpdateHintCountCallback(fragment))
            }
            dialog.dismissAllowingStateLoss()
        } else {
            ToastHelper.makeText(parentActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
