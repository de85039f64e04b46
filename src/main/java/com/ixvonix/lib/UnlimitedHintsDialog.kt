package com.ixvonix.lib

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

/**
 * The unlimited-hints offer. Its purchase button (ClickHandler kind 1) buys the unlimited-hints
 * product through the activity's billing view model, unless a purchase is running ([purchasing]).
 */
class UnlimitedHintsDialog : DialogFragment() {

    @JvmField
    var purchasing = false

    lateinit var mBillingViewModel: BillingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBillingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
    }
}
