/*
 * Event dialog that picks one of two layouts depending on whether all event tasks are finished. In
 * the finished layout, the first task of the loaded list is shown as a preview. In both layouts,
 * the go button calls listener and then dismisses the dialog, and a show event matching the layout
 * is logged.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.FuriousRacingEventInfo

class FuriousRacingDialog : BaseDialogFragment() {

    var finishedAllTasks = false

    lateinit var goText: AppCompatTextView

    var listener: Callback? = null

    interface Callback {

        fun onAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation and kept in the field, so the observer and the logging
        // follow the same layout that was inflated.
        finishedAllTasks = FuriousRacingEventInfo.furiousRacingEventInfo.isFinishedAllTasks
        val layout = if (finishedAllTasks) {
            R.layout.dialog_furious_racing_event_finish_all
        } else {
            R.layout.dialog_furious_racing_event_finish
        }
        val root = inflater.inflate(layout, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        goText = view.findViewById(R.id.tv_go)
        val activity = activity ?: return
        val taskViewModelFactory = TaskViewModelFactory(activity.application, "4BDahcVw_g")
        val taskViewModel =
            ViewModelProvider(this, taskViewModelFactory)[TaskListViewModel::class.java]
        // Only the finished layout is updated here. Missing data, an empty list or a layout
        // without iv_preview leave the view unchanged.
        taskViewModel.taskList.observe(this) { state ->
            if (finishedAllTasks) {
                val data = state.data ?: return@observe
                val brief = data.fullList.firstOrNull() ?: return@observe
                val previewView: AppCompatImageView? = view.findViewById(R.id.iv_preview)
                previewView?.let {
                    Glide.with(it).load(brief.getPreview(false, false)).into(it)
                }
            }
        }

        // The callback runs before the dismissal, while the fragment is still attached.
        goText.setOnClickListener {
            listener?.onAction()
            dismissAllowingStateLoss()
        }

        if (finishedAllTasks) {
            Analytics.logEvent("RacingEvent_GiftDialog_show")
        } else {
            Analytics.logEvent("RacingEvent_UnlockDialog_show")
        }
    }
}
