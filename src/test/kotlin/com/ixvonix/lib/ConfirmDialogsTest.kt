package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogsTest {

    @Test
    fun deleteConfirmReportsTheChoiceAndStaysOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DeleteConfirmDialog()
        val choices = mutableListOf<String>()
        dialog.listener = object : DeleteConfirmDialog.ConfirmListener {
            override fun onConfirm() { choices += "confirm" }
            override fun onCancel() { choices += "cancel" }
        }
        dialog.show(activity.supportFragmentManager, "delete")
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireDialog().window!!.decorView
        root.findViewById<View>(R.id.tv_delete).performClick()
        root.findViewById<View>(R.id.tv_cancel).performClick()

        assertEquals(listOf("confirm", "cancel"), choices)
        assertEquals(true, dialog.isAdded)
    }
}
