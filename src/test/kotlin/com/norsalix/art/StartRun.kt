package com.norsalix.art

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaFormat
import android.os.Looper
import com.norsalix.art.activity.ContentServerRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import server.ContentServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The Start (README): runs the app as its users start it, with Robolectric as the host. The
 * content server stands in for the backend and the app's `api.base_url` setting points at it;
 * Robolectric creates the Application that the manifest names; the launcher activity that the
 * manifest names is built, its timers run, and each activity that it starts is followed in turn.
 * Every screen is saved as a PNG under target/screens/. This runner creates no app class itself.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    @Test
    fun start() {
        ContentServerRule.initNativeGraphics()
        val server = ContentServer().start()
        System.setProperty("api.base_url", server.baseUrl())
        try {
            val app = RuntimeEnvironment.getApplication()
            // As on a device: the manifest's content providers (WorkManager's start among them) and an H.264 encoder
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
                Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
            }
            ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> output.put(input) })
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var step = 0
            while (intent != null && step < MAX_SCREENS) {
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                println("START screen ${step + 1}: ${type.name}")
                intent = runUntilNextActivity()
                save(activity, "%02d-%s".format(step + 1, type.simpleName))
                step++
            }
        } finally {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }

    /** Lets the main looper's timers and the app's background loads run; returns the next started activity, if any. */
    private fun runUntilNextActivity(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + WAIT_MILLIS
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            app.nextStartedActivity?.takeIf { it.component != null }?.let { return it } // a permission request is the system's, not a screen of the app
            Thread.sleep(20)
        }
        return null
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(320), root.height.coerceAtLeast(480), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START saved target/screens/$name.png")
    }

    private companion object {
        const val MAX_SCREENS = 6
        const val WAIT_MILLIS = 8_000L
    }
}
