package com.ixvonix.lib

import java.util.Calendar

/**
 * The festival check-in's calendar: the server's date (the check-in screen sets it when the server
 * answers; the device's date until then) and the days checked in, kept in preferences as
 * "year-month-day" strings, so a day counts once.
 */
object CheckInDate {

    const val PREF_CHECKED_DAYS = "pref2022XmasCheckInDateSet"

    /** Year, month (1 to 12) and day of the server; null until it answered. */
    @JvmField
    var currentDate: Triple<Int, Int, Int>? = null

    /** Today as the server (else the device) sees it. */
    @JvmStatic
    fun today(): Triple<Int, Int, Int> = currentDate ?: Calendar.getInstance().let {
        Triple(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DAY_OF_MONTH])
    }

    private fun key(date: Triple<Int, Int, Int>) = "${date.first}-${date.second}-${date.third}"

    @JvmStatic
    fun isCheckedInToday(): Boolean = key(today()) in PrefsUtil.getStringSet(PREF_CHECKED_DAYS)

    /** The days checked in so far. */
    @JvmStatic
    fun checkInCount(): Int = PrefsUtil.getStringSet(PREF_CHECKED_DAYS).size

    /** Records today as checked in; a second check-in on the same day changes nothing. */
    @JvmStatic
    fun checkIn() {
        val days = PrefsUtil.getStringSet(PREF_CHECKED_DAYS)
        if (days.add(key(today()))) {
            PrefsUtil.putStringSet(PREF_CHECKED_DAYS, days)
        }
    }
}
