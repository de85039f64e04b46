package com.ixvonix.lib

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The user's hint balance. It is stored in prefRewardHintCount; hintCount shows it to the screens
 * and follows every change made through this holder. The companion also holds the hint counts
 * of the rewards and plans.
 */
class HintCounterHolder {
    @JvmField
    val hintCount = MutableLiveData<Int>(count())

    companion object {
        private const val KEY_HINT_COUNT = "prefRewardHintCount"

        @JvmField
        val instance: Companion = this

        @JvmField
        val counterLazy: Lazy<HintCounterHolder> = lazy { HintCounterHolder() }

        /** Hints for one watched reward ad. */
        @JvmField
        var rewardHintCount = 1

        /** Hints for the feedback reward. */
        @JvmField
        var rewardCount = 1

        /** Hints granted in the store when no ad is to be shown. */
        @JvmField
        var defaultHints = 1

        /** Hints of the weekly and monthly plans (as the Black Friday plan's 5). */
        @JvmField
        var weekHints = 5

        @JvmField
        var monthHints = 5

        /** The stored balance. */
        @JvmStatic
        fun count(): Int = PrefsUtil.getPrefs().getInt(KEY_HINT_COUNT, 0)

        /** Stores the balance and shows it; from a background thread the new value is posted. */
        @JvmStatic
        fun set(count: Int) {
            PrefsUtil.putInt(count, KEY_HINT_COUNT)
            val liveData = counterLazy.value.hintCount
            if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = count else liveData.postValue(count)
        }

        /** Adds count hints to the balance (a purchase or a reward). */
        @JvmStatic
        fun add(count: Int) = set(count() + count)
    }
}
