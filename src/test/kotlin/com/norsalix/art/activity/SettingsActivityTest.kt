/*
 * Opens the Mine tab, taps its settings icon and builds SettingsActivity from the intent the main
 * screen started, then checks that its version text reads "Version 114". ContentServerRule serves
 * the content for the main screen.
 */
package com.norsalix.art.activity

import android.view.View
import android.widget.TextView
import com.norsalix.art.activity.MainScreenSteps.openMainScreen
import com.norsalix.art.activity.MainScreenSteps.openTab
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule val content = ContentServerRule()

    @Test
    fun settingsFromTheMineTabShowTheAppsVersion() {
        val main = openMainScreen()
        val mine = openTab(main, R.id.tab_mine)
        // Lets the Mine page finish its pending work before its settings icon is looked up.
        FinishSteps.idle()
        mine.requireView().findViewById<View>(R.id.iv_settings).performClick()

        // The intent comes from the main activity's shadow, where the tap on iv_settings started
        // it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Version 114", settings.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
