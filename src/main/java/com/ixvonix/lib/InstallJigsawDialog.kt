/*
 * Shows a dialog that prompts the user to install a jigsaw game: the close button dismisses it,
 * and the install area forwards to the listener without dismissing it. Creating the view records
 * that the prompt was shown and logs an analytics event. Below API 26 the flag is written through
 * PrefsUtil, and otherwise it goes straight into "misc_prefs".
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R

class InstallJigsawDialog : BaseDialogFragment() {

    interface InstallListener {
        fun onInstall()
    }

    private lateinit var ivClose: AppCompatImageView
    private lateinit var clInstallNow: ConstraintLayout
    var listener: InstallListener? = null

    companion object {
        const val DEFAULT_VALUE3 = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_install_jigsaw, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Without an attached activity the method returns before wiring any clicks, recording the
        // flag or logging the event.
        val contextSafe = activity ?: return
        
        ivClose = view.findViewById(R.id.iv_close)
        clInstallNow = view.findViewById(R.id.cl_install)
        
        // dismissAllowingStateLoss lets the close button work even after the host's state has been
        // saved.
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
        clInstallNow.setOnClickListener {
            if (it != null) {
                listener?.onInstall()
            }
        }
        
        // The flag is set each time the view is created; "misc_prefs" is opened from the
        // application context, and apply() writes asynchronously.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsUtil.putBoolean("prefHasShownJigsawDialog", true)
        } else {
            contextSafe.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("prefHasShownJigsawDialog", true)
                .apply()
        }
        
        val eventName = "JigsawInstall_GuideDialog_onCreate"
        Analytics.logEvent(eventName)
    }
}
