/*
 * Checks that SupportSearchChecker posts true when the local content server answers and false when
 * that server has no data. Each test starts its own server and points api.base_url at it, and the
 * After method stops the server and clears the property.
 */
package com.ixvonix.lib

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class SupportSearchCheckerTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        ContextRef.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    /**
     * Runs the main looper until the checker's LiveData has a value or 10 s pass. A timeout
     * returns null, which fails either assert.
     */
    private fun answer(checker: SupportSearchChecker): Boolean? {
        val deadline = System.currentTimeMillis() + 10_000
        while (checker.supportSearchLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return checker.supportSearchLiveData.value
    }

    @Test
    fun searchSupportComesFromTheServer() {
        assertEquals(true, answer(SupportSearchChecker()))
    }

    @Test
    fun anUnansweredRequestMeansNoSearch() {
        // A server over an empty temporary directory replaces the default one, and the property is
        // pointed again at its new base URL.
        val empty = Files.createTempDirectory("no-data")
        server.stop()
        server = ContentServer(empty).start()
        System.setProperty("api.base_url", server.baseUrl())
        assertEquals(false, answer(SupportSearchChecker()))
    }
}
