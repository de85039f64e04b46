/*
 * Sale dialog for one subscription plan. It shows the plan's price from BillingViewModel and a
 * time text from DateTimeViewModel, and the buy button starts the purchase. A purchase emission or
 * the close button dismisses it. Each time its view is created it logs a show event and stores the
 * current date in preferences.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.coloring.color.number.paint.skull.R
import java.util.Calendar

class BlackFridayDialog : BaseDialogFragment() {

    lateinit var closeView: View
    lateinit var priceText: AppCompatTextView
    lateinit var buyButton: View
    lateinit var timeText: AppCompatTextView

    lateinit var billingViewModel: BillingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.dialog_black_friday
        val root = inflater.inflate(layout, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeView = view.findViewById(R.id.iv_close)
        priceText = view.findViewById(R.id.tv_price)
        buyButton = view.findViewById(R.id.lottie_button)
        timeText = view.findViewById(R.id.tv_time)
        activity?.let { parentActivity ->
            closeView.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // The click handler reads billingViewModel only when tapped, and by then the
            // assignment further down has already run, so the lateinit property is set.
            buyButton.setOnClickListener {
                billingViewModel.launchPurchase(parentActivity, SKU, "subs")
            }
            // Falls back to "guide" when there are no arguments or no "from" entry, and the value
            // is logged as the event's source.
            val from = arguments?.getString("from") ?: "guide"
            Analytics.logEvent(
                Bundle().apply { putString("from", from) },
                "BFSale_GuideDialog_show"
            )
        }
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // Any emitted value closes the dialog; the value itself is not read.
        billingViewModel.purchaseLiveData.observe(viewLifecycleOwner) {
            dismissAllowingStateLoss()
        }
        // Observed with the fragment's lifecycle rather than the view's. The price text stays as
        // inflated until the map holds an entry for SKU.
        billingViewModel.productDetailsMap.observe(this) {
            it[SKU]?.let { details -> priceText.text = details.formattedPrice }
        }
        ViewModelProvider(this)[DateTimeViewModel::class.java].dateLiveData.observe(
            viewLifecycleOwner
        ) { textTime ->
            timeText.text = textTime
        }
        // Stored as year_month_day without zero padding, with the month moved from Calendar's 0–11
        // to 1–12, so month index 2 on day 9 is written as ..._3_9.
        val calendar = Calendar.getInstance()
        PrefsUtil.putString(
            "prefLastShowBlackFridayGuideDate",
            "${calendar.get(Calendar.YEAR)}_${calendar.get(Calendar.MONTH) + 1}_${calendar.get(
                Calendar.DAY_OF_MONTH
            )}"
        )
    }

    private val cache = mutableMapOf<Int, View?>()

    companion object {
        /** The Black Friday plan on sale. */
        const val SKU = "2023_blackfriday_discount"
    }

    /**
     * Clears this class's own map, which is separate from the private cache in BaseDialogFragment.
     */
    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
