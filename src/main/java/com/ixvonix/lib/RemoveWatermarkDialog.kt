package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class RemoveWatermarkDialog : BaseDialogFragment() {
    @JvmField
    var entries = LinkedHashMap<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_remove_watermark_confirm, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity, neither button gets a listener.
        activity ?: return // 返回当前 Fragment 所属的 Activity
        // Cancel uses the shared dispatcher with type 25, while OK has its own listener.
        view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener(ClickDispatcher(this, 25))
        view.findViewById<AppCompatTextView>(R.id.tv_ok).setOnClickListener(RemoveWatermarkClickListener(this, 0))
    }

    override fun clearCache() {
        entries.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // entries is emptied whenever the view is destroyed, so nothing kept in it outlives the
        // view.
        clearCache()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
