/*
 * Builds the report confirmation from dialog_report_confirm and sizes its window through
 * Helpers.configureWindow. It hands the report button to ClickDispatcher3 kind 7 together with
 * this dialog, while cancel dismisses here without touching listener.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Asks before a user's picture is reported. The report button (ClickDispatcher3 kind 7) thanks
 * the user, tells [listener] and closes; cancel only closes.
 */
class ReportConfirmDialog : BaseDialogFragment() {

    interface ConfirmListener {
        fun onConfirm()
    }

    @JvmField
    var listener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_report_confirm, container)
        // This step is skipped when the fragment has no dialog, as when it is shown inside a
        // layout instead.
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.tv_report).setOnClickListener(ClickDispatcher3(this, 7))
        // Allowing state loss lets cancel close the dialog even after the host has saved its
        // state.
        view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
