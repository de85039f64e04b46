/*
 * Shows a full-screen network error dialog with a close button and a try-again button. Each button
 * reports to the optional listener and then dismisses the dialog. The window is configured as the
 * view is inflated, and a private map is emptied whenever the view is destroyed.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norsalix.art.coloring.color.number.paint.skull.R

class NetworkErrorDialog : BaseDialogFragment() {

    interface Listener {
        fun onRetry()
        fun onCancel()
    }

    private lateinit var tryAgainView: View

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * When no listener is set, both callbacks are skipped, but the dialog is still dismissed.
     */
    var listener: Listener? = null

    private val cacheMap = mutableMapOf<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_network_error, container).apply {
            dialog?.window?.also {
                Helpers.configureWindow(0, it, 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatImageView>(R.id.iv_cancel).setOnClickListener {
            listener?.onCancel()
            // Allowing state loss lets the dialog close even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        tryAgainView = view.findViewById<View>(R.id.fl_try_again)
        tryAgainView.setOnClickListener {
            listener?.onRetry()
            dismissAllowingStateLoss()
        }


        // This is logged every time the view is created, so a recreated view logs it again.
        Analytics.logEvent("PaintingTaskActivity_LoadWindow_onCreate")

    }

    override fun clearCache() {
        cacheMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
