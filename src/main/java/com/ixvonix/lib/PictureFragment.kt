package com.ixvonix.lib

import androidx.fragment.app.Fragment
import com.norsalix.art.activity.PaintingTaskActivity

/**
 * A page showing one picture (argument "task_id"); its color button (ClickDispatcher2 kind 19)
 * opens the picture for painting.
 */
class PictureFragment : Fragment() {

    fun onColorButtonClick() {
        val taskId = arguments?.getString("task_id") ?: return
        val context = context ?: return
        startActivity(PaintingTaskActivity.createTaskIntent(context, taskId, "picture"))
    }
}
