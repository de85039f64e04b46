/*
 * Keeps a focused message field from holding focus when the user touches elsewhere. Each touch is
 * tested against the on-screen bounds of the task detail dialog's message input, but only while
 * that input has focus. A touch outside those bounds drops the focus and hides the soft keyboard
 * for the input's window.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

internal class OutsideTouchListener(
    private val fragment: TaskDetailDialog,
    private val parentActivity: FragmentActivity,
) : View.OnTouchListener {

    // Clears focus and hides the keyboard when touching outside the focused input.
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (fragment.messageInput?.hasFocus() == true) {
            val out = Rect()
            fragment.messageInput?.getGlobalVisibleRect(out)
            // The bounds come from getGlobalVisibleRect and are tested against the raw event
            // position, not the view-local x and y.
            if (out.contains(event.rawX.toInt(), event.rawY.toInt()).not()) {
                fragment.messageInput?.clearFocus()
                val hideSoftInputMethod =
                    parentActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                hideSoftInputMethod.hideSoftInputFromWindow(
                    fragment.messageInput?.windowToken,
                    0
                )
            }
        }
        // The touch is never consumed, so the touched view still handles it normally.
        return false
    }
}
