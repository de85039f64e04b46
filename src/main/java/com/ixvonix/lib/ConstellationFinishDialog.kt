/*
 * A full-screen dialog with two buttons. Each button calls the listener first and then closes the
 * dialog, so the listener runs while the dialog is still attached.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Shown on the finish screen once every constellation picture is finished: the user shares the
 * poster (positive) or saves it to the gallery (negative).
 */
class ConstellationFinishDialog : BaseDialogFragment() {
    /**
     * A plain field that is not restored when the fragment is recreated; while it is null, either
     * button only closes the dialog.
     */
    var listener: Listener? = null

    interface Listener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_constellations_finish, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order of the listener call and the dismissal is the same for both buttons.
        view.findViewById<View>(R.id.tv_positive).setOnClickListener {
            listener?.onPositiveClick()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_negative).setOnClickListener {
            listener?.onNegativeClick()
            dismissAllowingStateLoss()
        }
    }
}
