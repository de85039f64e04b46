package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows tell one [Listener] when they are tapped (ClickDispatcher3 kind 10 is the
 * row's click).
 */
class ItemAdapter {

    interface Listener {
        fun onItemClick()
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        var listener: Listener? = null
    }
}
