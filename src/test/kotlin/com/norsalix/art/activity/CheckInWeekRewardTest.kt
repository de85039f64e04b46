package com.norsalix.art.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.ixvonix.lib.BillingPreferences
import com.ixvonix.lib.PrefsUtil
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Xmas2023CheckInDay
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckInWeekRewardTest {

    @get:Rule val content = ContentServerRule()

    @After
    fun leaveTheVipMarkUnset() {
        // A main screen left open by an earlier test hears the claimed week and marks the user VIP in a
        // static that outlives this test; later tests start unsubscribed.
        Xmas2023CheckInDay.vip = false
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** After 25 days checked in, the week of premium is claimed from the check-in page; it ends a week after it began. */
    @Test
    fun theWeekClaimedAtTheCheckInEndsAfterItsWeek() {
        PrefsUtil.putStringSet("pref2022XmasCheckInDateSet", (1..25).map { "2020-1-$it" }.toHashSet())
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckInActivity::class.java).putExtra("extra_from", "click")
        val checkIn = Robolectric.buildActivity(CheckInActivity::class.java, intent).setup().get()
        idle()
        checkIn.findViewById<View>(R.id.tv_reward_25_days).performClick()
        idle()
        val dialog = checkIn.supportFragmentManager.findFragmentByTag("check_in_reward") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tv_claim).performClick()
        idle()
        assertTrue(BillingPreferences.isSubscribed())

        // Eight days later.
        val start = PrefsUtil.getLong("pref2022XmasCheckInRewardWeekStartTime")
        PrefsUtil.putLong("pref2022XmasCheckInRewardWeekStartTime", start - 8 * 24 * 60 * 60 * 1000L)
        assertFalse(BillingPreferences.isSubscribed())
        assertFalse(BillingPreferences.isPremium())
    }
}
