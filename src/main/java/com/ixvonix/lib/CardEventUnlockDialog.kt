package com.ixvonix.lib

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The card event's unlock offer: the picture the lottery drew (arguments "id", "preview_url",
 * "task_id", "task_type"). Continue (ClickDispatcher5 kind 19) tells the listener and closes;
 * the close button (ActionClickListener kind 13) only closes, and a close without continue tells
 * the listener it was cancelled.
 */
class CardEventUnlockDialog : BaseDialogFragment() {

    interface Listener {
        fun onContinue()
        fun onCancel()
    }

    /** A plain field: not restored when the fragment is recreated. */
    @JvmField
    var listener: Listener? = null

    private var continued = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_card_event_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preview = view.findViewById<ImageView>(R.id.iv_preview)
        arguments?.getString("preview_url")?.let {
            if (ActivityUtils.isContextValid(preview.context)) {
                Glide.with(preview).load(it).into(preview)
            }
        }
        view.findViewById<View>(R.id.tv_continue).setOnClickListener {
            continued = true
            ClickDispatcher5(this, 19).onClick(it)
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener(ActionClickListener(this, 13))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!continued) {
            listener?.onCancel()
        }
    }
}
