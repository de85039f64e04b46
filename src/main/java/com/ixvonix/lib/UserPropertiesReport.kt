package com.ixvonix.lib

import com.google.firebase.analytics.FirebaseAnalytics

/** Sets user properties on analytics (for example the badge quest test group). */
class UserPropertiesReport(properties: Map<String, String>) {
    init {
        val context = AppContextHolder.application
        if (context != null) {
            val analytics = FirebaseAnalytics.getInstance(context)
            for ((name, value) in properties) {
                analytics.setUserProperty(name, value)
            }
        }
    }
}
