package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A painting page with three tool buttons; TaggedAnimatorListener kind 1 pulses the enabled ones
 * about their centres.
 */
open class BasePaintingFragment : Fragment() {

    lateinit var primaryToolView: View

    lateinit var secondaryToolView: View

    lateinit var tertiaryToolView: View
}
