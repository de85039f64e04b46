package com.ixvonix.lib

/** One reason on the feedback screen: its text, and whether it is sent to us by mail. */
data class FeedbackOption(@JvmField val textRes: Int, @JvmField val sendsMail: Boolean)
