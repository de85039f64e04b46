package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/** The St Patrick's Day coins as the page spends them (SpdCoins keeps them in preferences). */
class SpdCoinViewModel : ViewModel() {

    private val holder = SpdCoins.holder.value

    val coinCount: LiveData<Int> = holder.coinCount

    fun hasEnoughCoins(coins: Int): Boolean = (holder.coinCount.value ?: 0) >= coins

    /** Callers check hasEnoughCoins first; the balance never goes below 0. */
    fun deductCoins(coins: Int) {
        val left = ((holder.coinCount.value ?: 0) - coins).coerceAtLeast(0)
        PrefsUtil.putInt(left, "prefSpdCoinCount")
        holder.coinCount.value = left
    }
}
