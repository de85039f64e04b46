package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Asks which progress to keep when the account was last saved from another device: the cloud's
 * (confirm) or this device's (dismiss).
 */
class ConflictDialog : BaseDialogFragment() {

    interface ConflictDialogListener {
        /** Keep the cloud's progress. */
        fun onConflictConfirmed()

        /** Keep this device's progress. */
        fun onDismissClick()
    }

    @JvmField
    var listener: ConflictDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_conflict, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(ClickDispatcher(this, 23))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(ActionClickListener2(this, 26))
    }

    companion object {
        /** The activity can still show a dialog, and this one is not showing already. */
        @JvmStatic
        fun canShow(activity: FragmentActivity): Boolean =
            !activity.isFinishing && !activity.isDestroyed &&
                activity.supportFragmentManager.findFragmentByTag("log_in_on_different_device") == null
    }
}
