/*
 * Shows a full-screen privacy policy dialog. Its link opens the policy page and then closes the
 * dialog, and its OK button only closes it. The window is set up during inflation, and a private
 * map is cleared when the view is destroyed.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class PrivacyPolicyDialog : BaseDialogFragment() {

    private val cacheMap = mutableMapOf<Any, Any>()


    companion object {
        const val DEFAULT_VALUE = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The two-argument inflate attaches the layout to container when one is given. Here dialog
        // is the fragment's own, so the window is configured only when the fragment is shown as a
        // dialog.
        return inflater.inflate(R.layout.dialog_privacy_policy, container).apply {
            dialog?.window?.also {
                Helpers.configureWindow(0, it, 1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvPleaseRead = view.findViewById<AppCompatTextView>(R.id.tv_please_read_link)
        tvPleaseRead.setOnClickListener {
            // With no host activity the click does nothing, not even dismiss. Otherwise the page
            // is opened before the dialog closes.
            activity?.apply {
                AppUtils.openUrl(this, "http://app.example/paint_color_privacy.html")
                dismissAllowingStateLoss()
            }
        }


        // OK button

        val tvYes = view.findViewById<AppCompatTextView>(R.id.tv_yes)
        tvYes.setOnClickListener {
            dismissAllowingStateLoss()
        }



        Analytics?.logEvent("PrivacyPolicy_Window_onCreate")

    }


    override fun clearCache() {
        cacheMap.clear()
    }
}
