package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/** The St Patrick's Day coins, kept in preferences under prefSpdCoinCount. */
class SpdCoinHolder {
    @JvmField
    val coinCount = MutableLiveData(PrefsUtil.getPrefs().getInt("prefSpdCoinCount", 0))
}

/** The one coin holder of the app, made on first use. */
object SpdCoins {
    @JvmField
    val holder: Lazy<SpdCoinHolder> = lazy { SpdCoinHolder() }
}
