/*
 * Shows a non-cancelable dialog that displays a price from its arguments and reports confirmation
 * through listener. Create it with Factory.newInstance, which stores the price under
 * "extra_price". onViewCreated reads the price back, wires the confirm area to call the listener
 * and then dismiss, and wires the close icon to dismiss only. onDestroyView empties cachedViews
 * through clearCache.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R

class DiamondConfirmDialog : BaseDialogFragment() {

    /**
     * Not kept in the arguments bundle; while it is null, confirming only dismisses.
     */
    var listener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_diamond_purchase_confirm, container)
        dialog?.window?.let { window ->
            Helpers.configureWindow(0, window, 1)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(R.id.cl_diamond_confirm).setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            listener?.onConfirm()
            dismiss()
        }

        // Shows the stored price as text, with 0 as the fallback when the key is missing.
        view.findViewById<AppCompatTextView>(R.id.iv_diamond_confirm_text).text =
            arguments?.getInt("extra_price", 0).toString()

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun clearCache() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    object Factory {

        fun newInstance(price: Int): DiamondConfirmDialog {
            return DiamondConfirmDialog().apply {
                // Set so the dialog closes only through the confirm area or the close icon.
                isCancelable = false
                arguments = Bundle().apply {
                    putInt("extra_price", price)
                }
            }
        }

    }


    interface OnConfirmListener {
        fun onConfirm()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    val cachedViews = LinkedHashMap<Int, View>()
}
