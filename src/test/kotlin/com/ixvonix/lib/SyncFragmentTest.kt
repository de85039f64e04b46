/*
 * Drives the main screen against a local content server to check sign-in and cloud sync. One test
 * taps the Mine tab's log-in button and answers Google's sign-in activity with an empty OK result.
 * It then expects no login, no stored sync state and the failure toast. The other calls
 * LoginManager.syncWithCloud directly and counts how often its listener reports success.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SyncFragmentTest {

    /**
     * JUnit builds one instance per test, so each test gets a fresh server. Each test sets
     * api.base_url before building the activity, and stopServer stops the server.
     */
    private val server = ContentServer().start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    /**
     * Advances the looper clock in 100 ms steps while real time passes, so scheduled main-thread
     * work and answers posted from background threads both get to run. A 300 ms call gives at most
     * about 30 steps.
     */
    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The Mine tab's log-in button: Google's answer (signed out here) ends in a plain failure. */
    @Test
    fun signInEndsSignedOutWithoutSync() {
        System.setProperty("api.base_url", server.baseUrl())
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        idle(300)
        main.findViewById<View>(R.id.tab_mine).performClick()
        idle(300)

        main.findViewById<View>(R.id.tv_log_in_button).performClick()
        val signIn = shadowOf(main).nextStartedActivityForResult
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.action)
        // The empty result Intent carries no account, so the sign-in answer reads as signed out.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        idle(300)

        assertFalse(SaveGameRepository.isLoggedIn(main))
        assertEquals("", PrefsUtil.getString(main, "prefLastSyncState"))
        assertEquals(main.getString(R.string.log_in_failed), ShadowToast.getTextOfLatestToast())
    }

    /** The first sync saves this device's data, then reports success, once. */
    @Test
    fun firstSyncReportsSuccessOnceItsSaveIsDone() {
        System.setProperty("api.base_url", server.baseUrl())
        val main = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        var successes = 0
        LoginManager.syncWithCloud(main, object : LoginManager.ReportListener {
            override fun onSuccess() { successes++ }
            override fun onError(error: Throwable) {}
        }, true)
        // Nothing is reported during the call itself; success can only come once the looper runs
        // the save.
        assertEquals(0, successes)
        idle(2000)

        assertEquals(1, successes)
    }
}
