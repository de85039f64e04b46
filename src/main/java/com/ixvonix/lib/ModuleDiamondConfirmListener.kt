package com.ixvonix.lib

import android.widget.Toast
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The module page's "buy all" confirmation: [price] diamonds unlock for good every priced picture
 * of the module that is not unlocked yet (the unlocked list then refreshes the buy bars).
 */
class ModuleDiamondConfirmListener(
    private val activity: ModuleDetailActivity,
    private val price: Int
) : DiamondConfirmDialog.OnConfirmListener {

    override fun onConfirm() {
        if (activity.diamondViewModel?.spendDiamonds(price) != true) {
            ToastHelper.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            return
        }
        val unlocked = activity.unlockedTasks.map { it.taskId }.toSet()
        val ids = activity.taskPrices.map { it.first }.filter { it !in unlocked }
        Completable.fromAction { ids.forEach { UnlockTaskViewModel.unlockTask(it, "diamond") } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LoginManager.syncData(activity, "type_unlock_task")
            }
    }
}
