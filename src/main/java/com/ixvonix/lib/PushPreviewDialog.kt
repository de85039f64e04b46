/*
 * Shows a full-screen dialog with a remote preview image for a pushed task, plus a close icon and
 * a confirm label. The task id and preview URL come from arguments. If either is missing or empty,
 * or the fragment has no activity, the dialog dismisses itself before binding any view. Each
 * button reports to the optional listener and then dismisses.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Shows the preview image of a pushed task.
 */
class PushPreviewDialog : BaseDialogFragment() {

    /**
     * Bound only after the argument checks pass, so it stays uninitialized when the dialog
     * dismisses early.
     */
    private lateinit var ivPreview: AppCompatImageView

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.dialog_push_preview, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = this.activity ?: return dismissAllowingStateLoss()

        val taskId = arguments?.getString("extra_task_id")
        val previewUrl = arguments?.getString("extra_task_preview")
        if (taskId.isNullOrEmpty() || previewUrl.isNullOrEmpty()) {
            return dismissAllowingStateLoss()
        }

        ivPreview = view.findViewById(R.id.iv_preview)

        if (ActivityUtils.isContextValid(activity)) {
            // Loaded without cache options, so Glide's defaults apply; the load is skipped when
            // ActivityUtils.isContextValid rejects the activity.
            Glide.with(activity).load(previewUrl).into(ivPreview)
        }

        Analytics.logEvent(BundleUtils.bundleOf("push_id", taskId), "Push_Window_onCreate")

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            // The listener is told before dismissal, and with a null listener the button only
            // closes the dialog.
            listener?.onClose()
            dismissAllowingStateLoss()
        }

        view.findViewById<AppCompatTextView>(R.id.tv_color_now).setOnClickListener {
            listener?.onConfirm()

            dismissAllowingStateLoss()
        }
    }

    interface Listener {
        fun onConfirm()

        fun onClose()
    }
}
