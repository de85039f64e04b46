/*
 * Shows a full-screen confirmation dialog with restart and cancel actions and passes each tap to
 * the listener a caller has set. The window is styled when the view is created, and clearCache
 * empties pendingItems whenever the view is destroyed.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class RestartConfirmDialog:BaseDialogFragment() {

    /**
     * Must be set before the buttons are tapped; while it is null, both buttons do nothing.
     */
    var listener: RestartListener? = null
    private val pendingItems = LinkedHashMap<Any, Any?>()

    companion object {
        val styleDefault = 0
    }

    interface RestartListener {
        fun onRestart()
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_restart_confirm, container)
        // dialog is null when the fragment is not shown as a dialog, and window styling is then
        // skipped.
        val window = dialog?.window
        if (window != null) {
            Helpers.configureWindow(styleDefault, window,1)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.tv_restart).setOnClickListener{
            listener?.onRestart()
        }
        view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener{
            listener?.onCancel()
        }
    }

    override fun clearCache() {
        pendingItems.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
