package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The diamond balance as the screens see it (DiamondCounterHolder keeps it), and the ids of the
 * pictures in the user's collection. Spending never takes the balance below 0; every change is
 * handed to the cloud save as "type_diamond".
 */
class CollectionViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val diamondCount: MutableLiveData<Int> = DiamondCounterHolder.counterLazy.value.diamondCount

    /** The same balance, under the names other screens observe it by. */
    @JvmField
    val rewardLiveData: MutableLiveData<Int> = diamondCount

    @JvmField
    val isJustUnlocked: MutableLiveData<Int> = diamondCount

    fun canAfford(price: Int): Boolean = DiamondCounterHolder.count() >= price

    fun hasEnoughDiamonds(price: Int): Boolean = canAfford(price)

    fun hasEnoughDiamond(price: Int): Boolean = canAfford(price)

    /** Takes count diamonds when the balance covers them; returns whether it did. */
    fun spendDiamonds(count: Int): Boolean {
        val balance = DiamondCounterHolder.count()
        if (balance < count) {
            return false
        }
        save(balance - count)
        return true
    }

    fun spend(count: Int): Boolean = spendDiamonds(count)

    fun spendDiamond(count: Int): Boolean = spendDiamonds(count)

    fun consume(count: Int): Boolean = spendDiamonds(count)

    fun tryConsume(count: Int): Boolean = spendDiamonds(count)

    fun useDiamonds(count: Int): Boolean = spendDiamonds(count)

    /** Adds a reward of amount diamonds. */
    fun grantReward(amount: Int) = save(DiamondCounterHolder.count() + amount)

    private fun save(count: Int) {
        DiamondCounterHolder.set(count)
        LoginManager.syncData(getApplication(), "type_diamond")
    }

    /**
     * Reads the ids of the collected pictures off the main thread; the callback gets them as a
     * Set of String on the main thread, or the error.
     */
    fun queryCollectedIds(callback: BadgeInfoRepository.Callback) = BadgeInfoRepository.load(callback)
}
