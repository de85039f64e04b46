/*
 * Builds the promotion dialog once, when constructed, and only if the activity is alive; otherwise
 * dialog is null and dismiss does nothing. The class never calls show itself. The open button
 * starts the store link and then dismisses. The close icon cancels, which Android follows with a
 * dismiss, so listener gets onCancel and then onDismiss.
 */
package com.ixvonix.lib

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Promotes another app (from the home tab's banners, cards and corner GIF): its picture, name,
 * brief and description, and a button that opens its store page ([gpUrl]). [downloadNum] is the app's download count when known (0 hides it).
 */
class PromoDialog(
    private val activity: Activity,
    name: String,
    downloadNum: Int,
    private val gpUrl: String,
    promoteImage: String,
    brief: String?,
    description: String?,
    from: String
) {
    interface Listener {
        fun onDismiss()
        fun onCancel()
    }

    var listener: Listener? = null

    /**
     * The dialog's views are filled and wired once, here, so later changes to the arguments are
     * not reflected.
     */
    val dialog: Dialog? = if (!ActivityUtils.isAlive(activity)) null else Dialog(activity).apply {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_promo, null)
        view.findViewById<TextView>(R.id.tv_promo_name).text = name
        view.findViewById<TextView>(R.id.tv_promo_brief).text = brief ?: ""
        view.findViewById<TextView>(R.id.tv_promo_description).text = description ?: ""
        view.findViewById<TextView>(R.id.tv_promo_downloads).apply {
            // A count of 0 or less leaves the downloads text blank.
            text = if (downloadNum > 0) downloadNum.toString() else ""
        }
        // An empty image address skips the load and keeps the layout's own image.
        if (promoteImage.isNotEmpty()) {
            Glide.with(activity).load(promoteImage).into(view.findViewById<ImageView>(R.id.iv_promo_image))
        }
        view.findViewById<TextView>(R.id.btn_promo_open).setOnClickListener { openStore() }
        view.findViewById<ImageView>(R.id.iv_promo_close).setOnClickListener { cancel() }
        setContentView(view)
        // The listener is read when the event fires, so setting it after construction still takes
        // effect.
        setOnDismissListener { listener?.onDismiss() }
        setOnCancelListener { listener?.onCancel() }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun openStore() {
        // A link that no installed app can open throws, and the toast tells the user instead.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gpUrl)))
        } catch (e: Exception) {
            // 0 is Toast.LENGTH_SHORT.
            ToastHelper.makeText(activity, R.string.toast_message_no_browser, 0).show()
        }
        // Runs whether or not the store page opened.
        dismiss()
    }
}
