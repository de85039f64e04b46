package com.norsalix.art.model

import android.content.Context
import android.text.format.DateUtils
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A period of an event as remote config gives it, e.g.
 * {"start_time":"2023-03-10","end_time":"2023-03-24"}: days as year-month-day in local time, both
 * included. Every property has a default so the mapper can create an empty instance and fill it
 * field by field.
 */
@JsonObject
data class ActivityDuration(
        @field:uz3("start_time")
        @JsonField(name = ["start_time"])
        var startTime: String? = null,
        @field:uz3("end_time")
        @JsonField(name = ["end_time"])
        var endTime: String? = null
) {
    /** Whether now lies between the start of the first day and the end of the last one. */
    val isInDuration: Boolean
        get() {
            val start = dayStartMillis(startTime) ?: return false
            val end = dayEndMillis(endTime) ?: return false
            val now = System.currentTimeMillis()
            return now in start until end
        }

    /**
     * The period for display in the user's locale without the year, e.g. "Mar 10 – 24"; the two
     * day texts as given when either cannot be read.
     */
    fun getTimeString(context: Context): String {
        val start = dayStartMillis(startTime)
        val end = dayEndMillis(endTime)
        if (start == null || end == null || end <= start) {
            return "${startTime.orEmpty()} - ${endTime.orEmpty()}"
        }
        // The end is exclusive: a range ending at midnight shows the day before as its last day.
        return DateUtils.formatDateRange(
                context,
                start,
                end,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        )
    }

    private fun dayStartMillis(day: String?): Long? {
        if (day.isNullOrBlank()) {
            return null
        }
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(day.trim())?.time
        } catch (e: ParseException) {
            null
        }
    }

    private fun dayEndMillis(day: String?): Long? {
        val start = dayStartMillis(day) ?: return null
        return Calendar.getInstance().apply {
            timeInMillis = start
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
    }
}
