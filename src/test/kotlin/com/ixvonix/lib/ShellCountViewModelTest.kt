/*
 * Checks, under Robolectric, that a count given to the companion setter reaches both a view model
 * taken from an activity and the shared preferences, and that a negative count leaves both at the
 * earlier value.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class ShellCountViewModelTest {

    @Test
    fun shellCountIsSharedAndStoredAndNegativeCountsAreIgnored() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Gives ContextRef the application context before the view model is created and before
        // PrefsUtil is read below.
        ContextRef.contextRef = WeakReference(activity.applicationContext)
        val model = ViewModelProvider(activity)[ShellCountViewModel::class.java]
        assertEquals(0, model.shellCount.value)

        ShellCountViewModel.setShellCount(7)
        // The -1 comes after 7, and both asserts expect 7 to remain, so a negative count is
        // dropped rather than stored.
        ShellCountViewModel.setShellCount(-1)

        assertEquals(7, model.shellCount.value)
        assertEquals(7, PrefsUtil.getPrefs().getInt("prefShellCount", 0))
    }
}
