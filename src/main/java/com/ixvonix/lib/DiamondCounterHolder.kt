package com.ixvonix.lib

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The user's diamond balance. It is stored in prefDiamondCount; diamondCount shows it to the
 * screens and follows every change made through this holder.
 */
class DiamondCounterHolder {
    @JvmField
    val diamondCount = MutableLiveData<Int>(count())

    companion object {
        private const val KEY_DIAMOND_COUNT = "prefDiamondCount"

        @JvmField
        val counterLazy: Lazy<DiamondCounterHolder> = lazy { DiamondCounterHolder() }

        /** The stored balance. */
        @JvmStatic
        fun count(): Int = PrefsUtil.getPrefs().getInt(KEY_DIAMOND_COUNT, 0)

        /** Stores the balance and shows it; from a background thread the new value is posted. */
        @JvmStatic
        fun set(count: Int) {
            PrefsUtil.putInt(count, KEY_DIAMOND_COUNT)
            val liveData = counterLazy.value.diamondCount
            if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = count else liveData.postValue(count)
        }

        /** Adds count diamonds to the balance (a purchase or a reward). */
        @JvmStatic
        fun add(count: Int) = set(count() + count)
    }
}
