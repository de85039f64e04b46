package com.ixvonix.lib

import com.norsalix.art.model.ServerData

/** The Christmas page keeps the server's date, against which a check-in day is verified. */
class ServerDataCallback(private val fragment: XmasCheckInFragment) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val resource = value as? Resource<*> ?: return
        if (resource.isSuccess()) {
            (resource.data as? ServerData)?.let { fragment.checkInDate = it.date }
        }
    }
}
