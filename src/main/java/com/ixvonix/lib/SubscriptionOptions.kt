package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of subscription plan buttons, each tagged with its plan ("7_days", ...). A tap on a plan
 * (ClickDispatcher5 kind 8 for the week plan) tells [listener], selects the plan and marks its
 * button selected.
 */
class SubscriptionOptions @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onPlanClicked()
    }

    @JvmField
    var listener: Listener? = null

    var selectedPlan: String? = null
        private set

    fun selectPlan(plan: String) {
        selectedPlan = plan
    }

    fun updateButtons() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = child.tag == selectedPlan
        }
    }
}
