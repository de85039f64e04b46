package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {

    @Test
    fun opensOnThisVersionAskingForThePassword() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java, Intent(app, DeveloperActivity::class.java)).setup().get()
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_password).visibility)
    }
}
