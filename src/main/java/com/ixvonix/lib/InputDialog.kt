package com.ixvonix.lib

import android.widget.EditText

/** A dialog that asks for a line of text (a product id on the developer screen). */
class InputDialog : BaseDialogFragment() {

    /** The dialog's field and what is done with its text (its submit button is ClickDispatcher6 kind 5). */
    class SkuDialogHolder(val input: EditText, private val onSubmit: (String) -> Unit) {
        fun submitText(text: String) {
            onSubmit(text)
        }
    }
}
