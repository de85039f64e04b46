/*
 * Reads the price and the source from the fragment arguments once the view exists, and puts the
 * price into the description. Confirm calls the callback, dismisses the dialog and then logs
 * RedeemConfirm_onClick with both values. Cancel dismisses without calling back or logging.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Asks before an event's coins or eggs are spent on a reward: the argument "count" is the price,
 * "from" the event. Confirming goes to the callback and closes; cancelling only closes.
 */
class RedeemConfirmDialog : BaseDialogFragment() {

    interface RedeemConfirmCallback {
        fun onConfirm()
    }

    /**
     * The callback may be null, in which case confirming only closes the dialog and logs.
     */
    var callback: RedeemConfirmCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which DialogFragment does after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_redeem_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or without a count, the price reads 0. The from value may be null and
        // is logged as it is.
        val count = arguments?.getInt("count") ?: 0
        val from = arguments?.getString("from")
        view.findViewById<AppCompatTextView>(R.id.tv_description).text = getString(R.string.redeem_confirm_description, count)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            callback?.onConfirm()
            dismissAllowingStateLoss()
            Analytics.logEvent(BundleUtils.bundleOf("from", from, "count", count.toString()), "RedeemConfirm_onClick")
        }
    }
}
