package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The gift picture a link opened the app with: its preview and a button that takes it (the
 * listener opens it); the close icon just closes the dialog.
 */
class GiftDialog : BaseDialogFragment() {

    interface Listener {
        fun onAccept()
    }

    var taskId: String? = null
    var preview: String? = null
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_gift, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.iv_gift_preview)
        val url = preview
        if (!url.isNullOrEmpty() && ActivityUtils.isContextValid(context)) {
            Glide.with(this).load(url).into(image)
        }
        view.findViewById<View>(R.id.tv_gift_accept).setOnClickListener {
            listener?.onAccept()
            close()
        }
        view.findViewById<View>(R.id.iv_gift_close).setOnClickListener { close() }
    }
}
