package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import com.norsalix.art.view.MothersDayTaskView

/**
 * The Mother's Day event's picture page: ChangeObserver kind 10 puts each loaded picture into its
 * task view in order, each opening through [taskClickListener].
 */
class MothersDayTaskFragment : Fragment() {

    @JvmField
    val taskViews: MutableList<MothersDayTaskView> = ArrayList()

    @JvmField
    var taskClickListener: View.OnClickListener? = null

    /** The task view at [index], or null past the last one. */
    fun getTaskView(index: Int): MothersDayTaskView? = taskViews.getOrNull(index)
}
