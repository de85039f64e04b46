package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * The server's date as the check-in screens compare it: PagedSubscriber's default kind posts to
 * [liveData] whether the server's date is the device's today.
 */
class ServerDataRepository {

    @JvmField
    val liveData = MutableLiveData<Boolean>()
}
