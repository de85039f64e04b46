/*
 * Shows a full-screen confirmation dialog with a delete button and a cancel button, both built
 * after the view exists. onCreate sets the full-screen flags, onCreateView inflates the layout and
 * sets up the dialog window, and onViewCreated attaches the click handlers. Results go out through
 * the optional listener field, which the caller sets before the dialog is shown.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Full-screen dialog with delete and cancel buttons. Each button notifies the listener, then
 * closes the dialog.
 */
class DeleteConfirmDialog : BaseDialogFragment() {

    /**
     * While this is null, both buttons only close the dialog.
     */
    var listener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_delete_confirm, container)
        dialog?.let {
            // If the dialog has no window yet, the let block returns early and the window is left
            // as it is.
            Helpers.configureWindow(0, it.window ?: return@let, 1)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delete handler is a ClickDispatcher built from this dialog and kind 19.
        view.findViewById<AppCompatTextView>(R.id.tv_delete)
                .setOnClickListener(ClickDispatcher(this, 19))
        view.findViewById<AppCompatTextView>(R.id.tv_cancel)
                .setOnClickListener {
                    listener?.onCancel()
                    // dismissAllowingStateLoss does not throw when the fragment state was already
                    // saved, so cancel can still close the dialog.
                    dismissAllowingStateLoss()
                }
    }



    interface ConfirmListener {
        fun onConfirm()

        fun onCancel()
    }
}
