package com.ixvonix.lib

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

/** A list of picture previews; each row's preview is loaded by DispatchingRunnable kind 21. */
class PreviewListAdapter {

    class Holder(view: View, @JvmField val ivPreview: AppCompatImageView) : RecyclerView.ViewHolder(view) {
        /** Whether the row's preview has arrived. */
        var previewLoaded = false
    }
}
