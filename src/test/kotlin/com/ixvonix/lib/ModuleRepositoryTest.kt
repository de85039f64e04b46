/*
 * Checks that ModuleRepository loads its module list from a local ContentServer. The server and
 * the api.base_url property are set up before each test and removed after it. The test reads
 * resultLiveData once while it is still loading, then polls the main looper until loading ends and
 * checks the parsed modules.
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

@RunWith(RobolectricTestRunner::class)
class ModuleRepositoryTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        ContextRef.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        server = ContentServer().start()
        // api.base_url must be set before the repository is constructed, because loading starts at
        // construction.
        System.setProperty("api.base_url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    @Test
    fun modulesLoadFromTheServerThroughRequestManager() {
        val repository = ModuleRepository()
        // Constructing the repository is enough to start the load: the value is already LOADING
        // before the looper runs.
        assertEquals(LoadState.LOADING, repository.resultLiveData.value?.status)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls for at most ten seconds. If the status is still loading when the deadline passes,
        // the SUCCESS assertion below fails.
        while (repository.resultLiveData.value?.isLoading() == true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val result = repository.resultLiveData.value!!
        assertEquals(LoadState.SUCCESS, result.status)
        // The titles arrive in the server's order, so the list is compared as an ordered list.
        assertEquals(listOf("Animals", "Flowers", "Themes", "Seasons event"), result.data!!.modulesList.map { it.title })
        // The first module's image address comes out as this server's base URL followed by the
        // image path.
        assertEquals(server.baseUrl() + "images/module_animals.png", result.data!!.modulesList[0].moduleImage)
    }
}
