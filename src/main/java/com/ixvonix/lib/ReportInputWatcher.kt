package com.ixvonix.lib

import android.text.Editable
import android.text.TextWatcher
import com.norsalix.art.activity.EventReportActivity

/** Filters the report list of its screen (the report screen or the report dialog) as the input changes. */
class ReportInputWatcher(private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val filter = s?.toString() ?: ""
        when (target) {
            is EventReportActivity -> target.filterReports(filter)
            is ReportEventDialog -> target.filterEvents(filter)
        }
    }
}
