package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsalix.art.model.Xmas2023SaveInfo

/**
 * The Christmas event's guide: how check-ins and levels light the tree. It is shown once: showing
 * it records it, so the page does not open it again.
 */
class XmasGuideDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.norsalix.art.coloring.color.number.paint.skull.R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(com.norsalix.art.coloring.color.number.paint.skull.R.layout.dialog_xmas2023_guide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(com.norsalix.art.coloring.color.number.paint.skull.R.id.tv_button).setOnClickListener { dismissAllowingStateLoss() }
        Xmas2023SaveInfo.saveInfo.saveShownGuideDialog(view.context)
        Analytics.logEvent("ChristmasEvent_GuideDialog_show")
    }
}
