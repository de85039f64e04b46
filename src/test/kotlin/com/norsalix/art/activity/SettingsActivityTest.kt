package com.norsalix.art.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun settingsFromTheMineTabShowTheAppsVersion() {
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        main.currentFragment!!.requireView().findViewById<View>(R.id.iv_settings).performClick()

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Version 114", settings.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
