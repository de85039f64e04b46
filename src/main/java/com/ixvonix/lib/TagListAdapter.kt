package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list of tags whose rows tell their listener which tag was tapped (ClickActionListener kind 11). */
object TagListAdapter {

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun interface Listener {
            fun onTagClick(tag: String)
        }

        @JvmField
        var listener: Listener? = null
    }
}
