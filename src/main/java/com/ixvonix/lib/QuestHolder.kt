package com.ixvonix.lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A quest row whose reward view pops in (AnimatorUpdateHandler3 kind 1 scales it). */
class QuestHolder(view: View) : RecyclerView.ViewHolder(view) {

    var animatedView: View? = null
}
