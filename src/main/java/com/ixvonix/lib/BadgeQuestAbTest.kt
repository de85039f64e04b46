package com.ixvonix.lib

/** The badge quest test group this user is in, as fetched settings give it (DelegatingCallback3). */
object BadgeQuestAbTest {

    @JvmField
    var group = ""
}
