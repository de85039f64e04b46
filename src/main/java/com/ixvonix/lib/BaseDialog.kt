package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * A plain dialog of one layout ([getLayoutId]) with a message (tv_message); once its view exists
 * the subclass shows its completion in it. [dialogTag] is the tag it is shown under.
 */
abstract class BaseDialog : DialogFragment() {

    var dialogTag: String? = null

    var messageView: TextView? = null

    abstract fun getLayoutId(): Int

    abstract fun showCompletion()

    open fun clearCache() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageView = view.findViewById(R.id.tv_message)
        showCompletion()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageView = null
    }

    fun show(manager: FragmentManager) {
        show(manager, dialogTag)
    }
}
