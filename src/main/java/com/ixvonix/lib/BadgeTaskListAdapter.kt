package com.ixvonix.lib

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** The badge quest's picture list: a picture's badge opens the badge quest when tapped. */
class BadgeTaskListAdapter(context: Context, lifecycleOwner: LifecycleOwner?) :
    BaseTaskAdapter(context, spanCount = 2, lifecycleOwner = lifecycleOwner) {

    var onBadgeClickListener: View.OnClickListener? = null

    override fun bindItemExtras(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindItemExtras(holder, position)
        if (holder is PaintingTaskViewHolder) {
            holder.badgeQuestView?.setOnClickListener(onBadgeClickListener)
        }
    }
}
