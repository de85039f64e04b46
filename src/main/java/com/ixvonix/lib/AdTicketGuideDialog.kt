/*
 * Builds a full-screen guide dialog that converts the stored diamond count into ad tickets while
 * its view is built, showing both numbers. The new tickets go to an AdTicketViewModel scoped to
 * this fragment. Because the conversion sits in onViewCreated, it runs each time the view is
 * created.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R

class AdTicketGuideDialog : BaseDialogFragment() {

    private var adTicketCountView: AppCompatTextView? = null
    private var diamondCountView: AppCompatTextView? = null
    private var descriptionView: AppCompatTextView? = null
    private var actionButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_ad_ticket_guide, container)
        dialog?.window?.let { window ->
            Helpers.configureWindow(0, window, 1)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        diamondCountView = view.findViewById(R.id.tv_diamond_count)
        adTicketCountView = view.findViewById(R.id.tv_ad_ticket_count)
        actionButton = view.findViewById(R.id.tv_button)
        descriptionView = view.findViewById(R.id.tv_description_1)

        actionButton?.setOnClickListener(ActionClickListener2(this, 14))
        val value = resources.getString(R.string.ad_ticket_guide_description_1)
        descriptionView?.text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Without an activity the method returns here, leaving the description set but both counts
        // empty and nothing converted.
        val factory = AdTicketViewModelFactory(activity?.application ?: return, 0)
        val viewModel =
            ViewModelProvider(this, factory)[AdTicketViewModel::class.java]

        // A missing preference reads as 10 diamonds, which converts to one ticket.
        var diamond = PrefsUtil.getPreferences().getInt("prefDiamondCount", 10)
        diamondCountView?.text = getString(R.string.multiply_n, diamond)
        if (diamond > 0) {
            // Convert diamonds to ad tickets, ten per ticket, rounded up
            diamond += 9
            // Example: 25 diamonds become 34, and integer division gives 3 tickets.
            val newTickets = diamond / 10
            adTicketCountView?.text = getString(R.string.multiply_n, newTickets)
            AdTicketStore.setTicketCount(0)
            viewModel.addTickets(newTickets)
            // Writing 0 under the key read above means a later showing takes the else branch,
            // provided saveInt stores into the same preferences.
            PrefsUtil.saveInt(0, "prefDiamondCount")
        } else {
            // Zero or negative diamond counts show zero tickets and change no stored value.
            adTicketCountView?.text = getString(R.string.multiply_n, 0)
        }
    }
}
