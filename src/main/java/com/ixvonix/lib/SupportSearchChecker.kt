package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class SupportSearchChecker {
    val supportSearchLiveData = MutableLiveData<Boolean>()

    /**
     * With search disabled, false is set at once. Otherwise SupportSearchCallback supplies the
     * value later, or false is set at once if the request cannot be enqueued.
     */
    init {
        if (!ModuleFlags.enableSearch) {
            this.supportSearchLiveData.value = false
        } else {
            try {
                RequestManager.api.supportSearch().enqueue(SupportSearchCallback(this))
            } catch (e2: Throwable) {
                this.supportSearchLiveData.value = false
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                // The ratio is a percentage, and zero or below counts as 100. For example, a ratio
                // of 30 reports when nextInt gives 0–29, about 30% of failures.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }
            }
        }
    }

}
