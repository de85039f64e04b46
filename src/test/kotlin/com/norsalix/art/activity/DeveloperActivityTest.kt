/*
 * Robolectric tests of the developer screen: it opens showing the password panel, and a theme id
 * that is all digits but too large for an Int is turned down with a toast. Each test builds the
 * activity through its full setup, so it is created, started and resumed before anything is
 * checked.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {

    @Test
    fun opensOnThisVersionAskingForThePassword() {
        val app = RuntimeEnvironment.getApplication()
        // The explicit intent names the activity itself; the screen is expected to stay open, not
        // finish on this build.
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java, Intent(app, DeveloperActivity::class.java)).setup().get()
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_password).visibility)
    }

    /** A digit-only theme id past the integer range is refused with a toast instead of crashing the screen. */
    @Test
    fun testThemeRefusesAThemeIdPastTheIntegerRange() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java, Intent(app, DeveloperActivity::class.java)).setup().get()
        // The password step comes first: the theme controls are used only after the password is
        // entered and its label tapped.
        activity.etPassword.setText("<PASSWORD>")
        activity.tvEnterPassword.performClick()
        // Whatever the password step started is cleared, so the null check below sees only what
        // the theme tap starts.
        shadowOf(app).clearNextStartedActivities()

        // 3000000000 is larger than Int.MAX_VALUE (2147483647) by 852516353, even though every
        // character is a digit.
        activity.etThemeId.setText("3000000000")
        activity.tvTestTheme.performClick()

        // The expected text has a full-width colon, so a message with an ASCII colon would not
        // match.
        assertEquals("Illegal themeId：3000000000", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
