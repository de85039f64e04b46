/*
 * A full-screen, non-cancelable dialog that asks the user to confirm logging out.
 * Factory.newInstance stores a source string in the arguments, and from reads it back. The confirm
 * button passes that source and the activity to LogOutHelper.logOut, and the helper's callback is
 * forwarded to listener.onConfirm. The close and cancel buttons only dismiss the dialog.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class LogOutDialogFragment : BaseDialogFragment() {

    interface OnLogOutListener {
        fun onConfirm()
    }

    var listener: OnLogOutListener? = null

    /**
     * Empty when the fragment was created without arguments, for example directly instead of
     * through Factory.
     */
    val from: String
        get() = arguments?.getString(EXTRA_FROM) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_log_out, container)

        dialog?.window?.apply {
            Helpers.configureWindow(0, this, 1)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity, no click listeners are wired and the analytics event is not
        // logged.
        val activity = activity ?: return
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener {
            // This handler does not dismiss the dialog itself; it only starts the logout with a
            // callback bound to this fragment.
            LogOutHelper.logOut(activity, from, LogOutCallback(this))
        }

        Analytics.logEvent("Logout_Window_onCreate")
    }
    /**
     * Reads listener only when onClick fires, so a listener set after the dialog is shown is still
     * reached. A null listener makes the click a no-op.
     */
    private class LogOutCallback(private val fragment: LogOutDialogFragment) : LogOutHelper.LogOutListener {
        override fun onClick() {
            fragment.listener?.onConfirm()
        }
    }

    companion object {
        private const val EXTRA_FROM = "extra_from"

        @JvmField
        val initialFlag = 0
    }

    object Factory {
        fun newInstance(
            source: String
        ): LogOutDialogFragment {
            return LogOutDialogFragment().apply {
                // Back presses and outside taps cannot close the dialog, so only its buttons end
                // it.
                isCancelable = false
                arguments = Bundle().also {
                    it.putString(EXTRA_FROM, source)
                }
            }
        }
    }
}
