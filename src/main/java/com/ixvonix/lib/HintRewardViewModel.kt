package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * The screens' view of hints: the balance, whether unlimited hints are owned, and the grants.
 */
class HintRewardViewModel(application: Application) : AndroidViewModel(application) {

    /** The hint balance; follows every grant and use. */
    val hintCount: LiveData<Int> = HintCounterHolder.counterLazy.value.hintCount

    /** True once unlimited hints are bought. */
    val unlimitedHint: LiveData<Boolean> = BillingPreferences.ownedSkus.map { BillingPreferences.hasUnlimitedHints() }

    fun addHints(count: Int) = HintCounterHolder.add(count)

    /**
     * Shows the stored balance again (after the purchases or a cloud save were read); startupMode
     * tells whether this is the first start after install, which reads it the same way.
     */
    fun refresh(startupMode: Boolean) = HintCounterHolder.set(HintCounterHolder.count())

    /** The home tab's playing-time timer earns hints: not for users with unlimited hints. */
    fun shouldStartTimer(tabKey: String): Boolean = tabKey.isNotEmpty() && !BillingPreferences.hasUnlimitedHints()
}
