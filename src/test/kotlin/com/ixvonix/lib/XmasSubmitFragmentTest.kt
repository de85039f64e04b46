/*
 * Shows XmasSubmitFragment in a bare FragmentActivity and checks what submitting an email does. It
 * checks the one POST the content server records, the button's locked state and text, and the
 * address kept in Xmas2023SaveInfo. The second test closes the dialog before the answer arrives
 * and still expects the address saved and no crash. showSubmitDialog runs first in each test,
 * because it points api.base_url at the server and sets ContextRef.
 */
package com.ixvonix.lib

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Xmas2023SaveInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class XmasSubmitFragmentTest {

    /**
     * There is one server per test instance, so posted() holds only this test's requests. single()
     * fails if there is no POST or more than one.
     */
    private val server = ContentServer().start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
        // the saved info is loaded once per test class, so a submitted email would lock the next form
        Xmas2023SaveInfo.saveInfo.submittedEmail = ""
    }

    @Test
    fun submittedEmailReachesTheServerAndLocksTheForm() {
        val dialog = showSubmitDialog()
        val root = dialog.requireDialog().window!!.decorView

        root.findViewById<EditText>(R.id.et_congratulation_email).setText("painter@example.com")
        val button = root.findViewById<TextView>(R.id.tv_button)
        button.performClick()
        // Loops until the button is disabled, which the test takes as the answer having been
        // handled, or until 10 s have passed.
        val deadline = System.currentTimeMillis() + 10_000
        while (button.isEnabled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val post = server.posted().single()
        assertEquals("events/xmas_2023/email", post.path)
        // The body is form-encoded, so the @ in the address becomes %40.
        assertEquals("email=painter%40example.com", post.body)
        assertFalse(button.isEnabled)
        assertEquals("Thank you!", button.text.toString())
        assertEquals("painter@example.com", Xmas2023SaveInfo.saveInfo.submittedEmail)
    }

    @Test
    fun anAnswerAfterTheDialogClosedStillSavesTheEmail() {
        val dialog = showSubmitDialog()
        val root = dialog.requireDialog().window!!.decorView

        root.findViewById<EditText>(R.id.et_congratulation_email).setText("late@example.com")
        root.findViewById<TextView>(R.id.tv_button).performClick()
        root.findViewById<View>(R.id.iv_close).performClick()
        // the answer comes on the main looper after the dialog is gone; idle() rethrows a crash
        val deadline = System.currentTimeMillis() + 10_000
        // Waits on the saved address rather than the button, because the button's view closes with
        // the dialog.
        while (Xmas2023SaveInfo.saveInfo.submittedEmail != "late@example.com" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertFalse(dialog.isAdded)
        assertEquals("events/xmas_2023/email", server.posted().single().path)
        assertEquals("late@example.com", Xmas2023SaveInfo.saveInfo.submittedEmail)
    }

    /**
     * Order matters here: the base URL and ContextRef are set before the dialog is created and
     * shown, and one idle lets the show transaction commit so requireDialog works.
     */
    private fun showSubmitDialog(): XmasSubmitFragment {
        System.setProperty("api.base_url", server.baseUrl())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ContextRef.contextRef = WeakReference(activity.applicationContext)
        val dialog = XmasSubmitFragment()
        dialog.show(activity.supportFragmentManager, "submit")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }
}
