/*
 * Checks AdPrefs.shouldShowAd under Robolectric, placement by placement, over sequences of calls.
 * Each test reads the sequence of answers and uses resetSkipCount to restart the counting between
 * sequences.
 */
package com.ixvonix.lib

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class AdPrefsTest {

    /**
     * The initializer also stores the application in ContextRef, so any code that reads the
     * context from there gets it before the first check.
     */
    private val context: Context = RuntimeEnvironment.getApplication().also {
        ContextRef.contextRef = WeakReference(it)
    }

    /**
     * Calls shouldShowAd count times in a row and returns the answers in call order. For example,
     * count 4 gives a four-element list.
     */
    private fun checks(placement: String, count: Int, countSkip: Boolean = true) =
        (1..count).map { AdPrefs.shouldShowAd(context, placement, countSkip) }

    @Test
    fun themeAdShowsOnceThenEveryThirdCheckAfterAReset() {
        // nothing stored yet: the ad shows and no skip is counted
        assertEquals(listOf(true, true), checks("ad_theme", 2))
        AdPrefs.resetSkipCount("ad_theme")
        // After a reset, ad_theme answers false, false, true, true, so the skip count must build
        // up before the ad returns.
        assertEquals(listOf(false, false, true, true), checks("ad_theme", 4))
        AdPrefs.resetSkipCount("ad_theme")
        // a read-only check counts nothing
        assertEquals(listOf(false, false), checks("ad_theme", 2, countSkip = false))
    }

    @Test
    fun fixedPlacementsIgnoreTheSkipCount() {
        // ad_daily_card answers false even right after a reset, while ad_hint and a placement
        // unknown to AdPrefs answer true.
        AdPrefs.resetSkipCount("ad_daily_card")
        assertEquals(listOf(false, false), checks("ad_daily_card", 2))
        AdPrefs.resetSkipCount("ad_hint")
        assertEquals(listOf(true, true), checks("ad_hint", 2))
        assertEquals(listOf(true), checks("ad_unknown", 1))
    }
}
