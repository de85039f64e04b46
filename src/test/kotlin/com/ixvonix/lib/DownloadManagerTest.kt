/*
 * Drives DownloadManager.startDownload against a local ContentServer and records what its callback
 * reports. waitForTheEnd polls the main looper until the callback reports completion or failure.
 * Each test then checks the file on disk and the recorded values. The server is started before
 * each test and stopped after it.
 */
package com.ixvonix.lib

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.io.File
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    private lateinit var server: ContentServer
    /**
     * Targets sit under the app's cache directory, in a subdirectory per task that the test itself
     * does not create.
     */
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "downloads")

    /**
     * JUnit makes a new instance for every test, so these records start empty each time.
     */
    private var completed: String? = null
    private var failure: String? = null
    private val progress = ArrayList<Int>()

    private val callback = object : DownloadManager.DownloadCallback {
        override fun onCompleted(taskKey: String) {
            completed = taskKey
        }

        override fun onFailed(taskKey: String, error: String, throwable: Throwable?) {
            failure = "$taskKey $error"
        }

        override fun onProgress(percent: Int, taskKey: String) {
            progress.add(percent)
        }
    }

    /**
     * ContextRef must hold the application before any download starts.
     */
    @Before
    fun startServer() {
        ContextRef.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        server = ContentServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Stops at the first outcome or after ten seconds. It does not fail on a timeout, and the
     * later assertions catch that case.
     */
    private fun waitForTheEnd() {
        val deadline = System.currentTimeMillis() + 10_000
        while (completed == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aPictureContentDownloadsFromTheServerToItsFile() {
        val target = File(dir, "sun/content.zip")
        // The task key, the source URL and the destination path are separate arguments, and the
        // callback echoes the key back.
        DownloadManager.startDownload("task_sun", server.baseUrl() + "content/sample_sun.zip", target.path, callback)
        waitForTheEnd()

        assertNull(failure)
        assertEquals("task_sun", completed)
        // The expected bytes come from the server's data file, resolved against the working
        // directory of the test run.
        assertArrayEquals(File("stubs/server/data/content/sample_sun.zip").readBytes(), target.readBytes())
        // The last progress report must be 100, so the downloaded file is not just complete but
        // reported as complete.
        assertEquals(100, progress.last())
    }

    @Test
    fun aFileTheServerLacksFailsAndLeavesNoFile() {
        val target = File(dir, "none/content.zip")
        DownloadManager.startDownload("task_none", server.baseUrl() + "content/none.zip", target.path, callback)
        waitForTheEnd()

        assertNull(completed)
        // The failure string is the task key and the error text joined by one space, as built in
        // onFailed.
        assertEquals("task_none HTTP_NOT_FOUND(4)", failure)
        // A 404 leaves no file at the target path, not even an empty or partial one.
        assertFalse(target.exists())
    }
}
