package com.ixvonix.lib

import android.widget.EditText

/** A dialog asking for a text value under a key. */
object TextInputDialog {

    fun interface Listener {
        fun onTextSubmitted(key: String, text: String)
    }

    /** Its submit button (ClickHandler4 kind 3) sends the key with the field's text to [listener]. */
    class Fragment : BaseDialogFragment() {
        lateinit var listener: Listener
        lateinit var input: EditText
    }
}
