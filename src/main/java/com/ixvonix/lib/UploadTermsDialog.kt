/*
 * Shows the terms layout with two buttons. Agree is handled by ClickHandler3 kind 5 with this
 * dialog and its activity. Cancel calls the listener's onCancelled and closes the dialog.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The upload terms, asked once before the first upload: agreeing stores pref_upload_terms and
 * tells the listener; cancelling tells it too.
 */
class UploadTermsDialog : BaseDialogFragment() {

    interface Listener {
        fun onAgreed()
        fun onCancelled()
    }

    @JvmField
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_upload_terms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the method returns before wiring either button, so neither tap does
        // anything.
        val parentActivity = activity ?: return
        view.findViewById<View>(R.id.tv_agree).setOnClickListener(ClickHandler3(5, this, parentActivity))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            // With no listener set, the tap only closes the dialog. dismissAllowingStateLoss lets
            // it close even after the activity saved its state.
            listener?.onCancelled()
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
