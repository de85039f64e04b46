package com.ixvonix.lib

import android.content.Context

/** The pictures of the selected ranking, one wide card a row. */
class RankingContentAdapter(context: Context) : BaseTaskAdapter(context, spanCount = 1, label = null) {
    override val isWideLayout: Boolean
        get() = true

    override val isStaggeredLayout: Boolean
        get() = false
}
