/*
 * Handles the result of a restart attempt delivered through the ad-finish listener. On success it
 * reads theme and module values from the dialog's arguments, primes the application's preload item
 * from the task's brief, launches the painting screen for the task and dismisses the dialog. On
 * failure it shows a short toast and logs an error analytics event.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTask

internal class RestartTaskCallback(
    private val task: PaintingTask,
    private val activity: FragmentActivity,
    manager: FragmentManager,
    private val dialog: TaskDetailDialog,
) : AdListenerHolder.AdFinishListener {
    override fun onResult(result: Boolean) {
        if (result) {
            // On success, jigsaw tasks end in a RuntimeException whether or not a brief is found,
            // so nothing below runs for them.
            if (task.isJigsaw) {
                if (AdListenerHolder.findBriefById(task.id) != null) {
                    throw RuntimeException("Should not be here")
                }
                throw RuntimeException("Should not be here")
            }
            val arguments = dialog.arguments
            // Missing arguments or keys fall back to empty strings, so the launcher always
            // receives non-null values.
            val themeKey = arguments?.getString("extra_theme_key") ?: ""
            val themeName = arguments?.getString("extra_theme_name") ?: ""
            val themeBrief = arguments?.getString("extra_theme_brief") ?: ""
            val themePreview = arguments?.getString("extra_theme_preivew") ?: ""
            val moduleKey = arguments?.getString("extra_module_key") ?: ""
            val brief = AdListenerHolder.findBriefById(task.id)
            // With no brief found, the preload item gets empty strings and false for the type
            // flag; a brief with taskType 1 yields true.
            PaintingApplication.updatePreloadItem(
                brief?.gifPreview ?: "", brief?.getPreview(false, false) ?: "",
                brief?.designerName ?: "", brief?.taskType == 1
            )
            activity.startActivity(
                PaintingTaskActivity.Launcher.createTaskIntent(
                    activity, task.id, "my_works_restart", themeKey, themeName, themeBrief, themePreview, moduleKey)
            )
            dialog.dismissAllowingStateLoss()
        } else {
            ToastHelper.makeText(
                activity,
                R.string.toast_message_restart_task_fail,
                Toast.LENGTH_SHORT
            ).show()
            val bundle = Bundle().apply { putString("type", "Restart task failed") }
            Analytics.logEvent(bundle, "ErrorMessage_onCreate")
        }
    }
}
