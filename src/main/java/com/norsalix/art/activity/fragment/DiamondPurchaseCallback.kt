/*
 * Confirm handler for a diamond purchase dialog tied to one painting task brief. On confirm it
 * asks the fragment's diamond view model to spend the given count; on success it records the
 * unlock with the source diamond and logs the card id.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

class DiamondPurchaseCallback(
    private val fragment: PaintingTaskListFragment,
    private val diamondCount: Int,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief,
    private val activity: FragmentActivity
) : DiamondConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        // Recording and logging happen only when tryConsume returns true; a false result shows the
        // long insufficient-diamond toast instead.
        if (fragment.diamondViewModel.tryConsume(diamondCount)) {
            taskClickListener.recordTaskUnlock(brief, "diamond")
            val bundle = Bundle()
            bundle.putString("cardName", brief.id)
            Analytics.logEvent(bundle, "Gallery_ImagePurchase_onCreate")
        } else {
            ToastHelper.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
        }
    }
}
