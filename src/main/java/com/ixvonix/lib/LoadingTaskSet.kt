package com.ixvonix.lib

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The ids of the pictures whose stored state is being reset or reloaded. value shows the current
 * set to the screens, which open no picture while its id is in it.
 */
class LoadingTaskSet(initialCapacity: Int) {
    private val ids = LinkedHashSet<String>(initialCapacity)

    @JvmField
    val value = MutableLiveData<Set<String>>(emptySet())

    @Synchronized
    fun contains(id: String): Boolean = ids.contains(id)

    @Synchronized
    fun add(id: String): Boolean = ids.add(id).also { if (it) publish() }

    @Synchronized
    fun remove(id: String): Boolean = ids.remove(id).also { if (it) publish() }

    private fun publish() {
        val snapshot: Set<String> = LinkedHashSet(ids)
        if (Looper.myLooper() == Looper.getMainLooper()) value.value = snapshot else value.postValue(snapshot)
    }
}
