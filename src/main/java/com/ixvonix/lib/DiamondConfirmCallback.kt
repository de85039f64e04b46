package com.ixvonix.lib

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The task detail dialog's diamond confirmation for a recommended picture: the price is taken,
 * the picture stored as unlocked and opened (RecommendTaskListener.loadTaskAsync).
 */
class DiamondConfirmCallback(
    private val dialog: TaskDetailDialog,
    private val price: Int,
    private val listener: RecommendTaskListener,
    private val brief: PaintingTaskBrief,
    private val activity: FragmentActivity
) : DiamondConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        if (dialog.diamondViewModel.spendDiamonds(price)) {
            listener.loadTaskAsync(brief)
        } else {
            ToastHelper.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
        }
    }
}
