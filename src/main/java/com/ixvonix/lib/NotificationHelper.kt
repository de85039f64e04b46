/*
 * On the first call in a process, looks up on an io thread the in-progress picture with the latest
 * lastUpdateTime. Back on the main thread it shows a long Snackbar whose action opens that
 * picture. The from value is passed on unchanged into the task intent.
 */
package com.ixvonix.lib

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The "continue painting" banner of the home list: once per run, when a picture is in progress,
 * a bar offers to open the one painted last.
 */
object NotificationHelper {

    private var shown = false

    @JvmStatic
    fun showContinueNotification(activity: Activity, from: String) {
        if (shown) return
        // Set before the lookup, so later calls do nothing even when no picture was found or the
        // query failed.
        shown = true
        Single.fromCallable {
            // An empty string stands for "no picture in progress", because an RxJava 2 Single
            // cannot emit null.
            BadgeInfoRepository.getExecuteStates(ExecuteStatus.Processing).maxByOrNull { it.lastUpdateTime }?.taskId ?: ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ taskId ->
                if (taskId.isNotEmpty() && !activity.isFinishing) {
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.continue_painting, Snackbar.LENGTH_LONG)
                        .setAction(R.string.continue_action) {
                            activity.startActivity(PaintingTaskActivity.createTaskIntent(activity, taskId, from))
                        }
                        .show()
                }
            }, { error -> NonFatalErrorReporter.invoke(error) })
    }
}
