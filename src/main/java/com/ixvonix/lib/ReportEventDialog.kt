/*
 * Full-screen dialog that lists the events in a process-wide list, filtered by the text typed into
 * its input box. onViewCreated binds the views and attaches ReportInputWatcher to the input and
 * ClickDispatcher2 with 26 to the delete control. It then renders once with the current input.
 * filterEvents rebuilds the whole text on each call, and it needs tvText to be bound first.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class ReportEventDialog : BaseDialogFragment() {

    lateinit var etInput: AppCompatEditText
    private lateinit var ivDelete: AppCompatImageView
    private lateinit var tvText: AppCompatTextView

    /**
     * Keeps events whose second element contains the filter, ignoring case; a blank filter keeps
     * every event. Each kept event prints its second element, then its third on an indented next
     * line when it is non-null, then a newline; the first element is never shown. Example: with
     * filter "tap", ("a","Tap home",null) gives "Tap home\n", and ("b","Open",x) is skipped.
     */
    fun filterEvents(filter: String) {
        val buffer = StringBuilder()
        allEvents.value.forEach {
            if (filter.isBlank() || it.second.contains(filter, true)) {
                buffer.append(it.second)
                if (it.third != null) {
                    buffer.append("\n\t")
                    buffer.append(it.third)
                }
                buffer.append("\n")
            }
        }
        tvText.text = buffer.toString()
    }

    companion object {
        /**
         * The list is created on the first read of value and shared by every dialog for the life
         * of the process.
         */
        @JvmField val allEvents = lazy { ArrayList<Triple<String, String, String?>>() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        dialog?.run {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_report_event_list, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etInput = view.findViewById(R.id.et_input)
        ivDelete = view.findViewById(R.id.iv_delete)
        tvText = view.findViewById(R.id.tv_text)

        etInput.addTextChangedListener(ReportInputWatcher(this))
        ivDelete.setOnClickListener(ClickDispatcher2(this, 26))

        // When the editable text is null, the empty string is used, which lists every event.
        filterEvents(this.etInput.text?.toString() ?: "")
    }
}
