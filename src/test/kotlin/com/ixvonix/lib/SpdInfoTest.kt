/*
 * Drives SpdInfo.increment across a change of day. Two kind-1 redeems on one day are saved as JSON
 * under prefSpdInfo. Then a stale date makes the next increment reset the date to today, clear the
 * earlier counts and zero the coin count in SpdCoins and in the preferences.
 */
package com.ixvonix.lib

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SpdInfoTest {

    @Test
    fun redeemsAreCountedPerDayAndANewDayClearsThemAndTheCoins() {
        ContextRef.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        val info = SpdInfo()
        info.increment(1)
        info.increment(1)
        val today = info.date
        assertEquals(2, Gson().fromJson(PrefsUtil.getString("prefSpdInfo", null), SpdInfo::class.java).redeem1HintCount)

        // a day later: yesterday's redeems and coins are gone
        info.date = "2000_1_1"
        // Coins are seeded at 5 both in the preferences and in the live holder, so a reset to 0
        // shows in each.
        PrefsUtil.putInt(5, "prefSpdCoinCount")
        (SpdCoins.holder.value).coinCount.value = 5
        info.increment(0)

        assertEquals(today, info.date)
        assertEquals(1, info.redeemColorCount)
        assertEquals(0, info.redeem1HintCount)
        assertEquals(0, SpdCoins.holder.value.coinCount.value)
        assertEquals(0, PrefsUtil.getPrefs().getInt("prefSpdCoinCount", -1))
    }
}
