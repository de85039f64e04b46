package com.norsalix.art.activity

import android.content.Intent
import android.os.Looper
import com.ixvonix.lib.FestivalAdapter
import com.norsalix.art.coloring.color.number.paint.skull.R
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckInActivityTest {

    private val server = ContentServer().start().also { System.setProperty("api.base_url", it.baseUrl()) }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun checkInPageListsTheServersPictures() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckInActivity::class.java).putExtra("extra_from", "click")
        val activity = Robolectric.buildActivity(CheckInActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_festival_list).adapter as FestivalAdapter
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.briefs.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(listOf("sample_sun", "sample_flower", "sample_house"), adapter.briefs.map { it.id })
    }
}
