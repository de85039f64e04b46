package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.FuriousRacingTaskView

/**
 * A page showing one picture (argument "task_id"); its color button (ClickDispatcher2 kind 19)
 * opens the picture for painting. Its list observer (TaskResultObserver) fills the six racing
 * cells and chooses a picture; a tap on a cell chooses that one.
 */
class PictureFragment : Fragment() {

    /** The chosen picture; its cell is marked. */
    @JvmField var selectedBrief: PaintingTaskBrief? = null

    @JvmField var taskView1: FuriousRacingTaskView? = null
    @JvmField var taskView2: FuriousRacingTaskView? = null
    @JvmField var taskView3: FuriousRacingTaskView? = null
    @JvmField var taskView4: FuriousRacingTaskView? = null
    @JvmField var taskView5: FuriousRacingTaskView? = null
    @JvmField var taskView6: FuriousRacingTaskView? = null
    @JvmField var loadingView: View? = null
    @JvmField var colorButton: View? = null

    /** A tap on a cell chooses its picture. */
    @JvmField val refreshTask = View.OnClickListener { view ->
        selectedBrief = (view as? FuriousRacingTaskView)?.taskBrief ?: return@OnClickListener
        updateTaskViews()
        updateColorButton()
    }

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /** Marks the cell of the chosen picture. */
    fun updateTaskViews() {
        for (view in listOf(taskView1, taskView2, taskView3, taskView4, taskView5, taskView6)) {
            view?.isSelected = view?.taskBrief?.id == selectedBrief?.id
        }
    }

    /** The color button works once a picture is chosen. */
    fun updateColorButton() {
        colorButton?.isEnabled = selectedBrief != null
    }

    fun onColorButtonClick() {
        val taskId = arguments?.getString("task_id") ?: return
        val context = context ?: return
        startActivity(PaintingTaskActivity.createTaskIntent(context, taskId, "picture"))
    }
}
