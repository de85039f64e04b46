/*
 * Lists the stored VIP coupons in a two-column grid, newest first, and starts a discounted
 * subscription purchase when one is tapped. A tap first checks the billing view model. If the user
 * is not yet subscribed, it watches the subscription LiveData, and once that reports true it
 * removes the used coupon from the shared list and reloads the grid.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.VipCoupon
import com.norsalix.art.model.VipCouponList
import java.util.Comparator

class VipCouponListFragment : BaseDialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0

    }

    private lateinit var couponAdapter: VipCouponDialog

    private val cacheMap = mutableMapOf<Any, Any>()



    /**
     * Re-sorts the whole shared list and refreshes every row on each call. Calling it before
     * onViewCreated hits the uninitialized adapter and throws.
     */
    fun loadCoupons() {

        val coupons = VipCouponList.vipCouponList.couponList.sortedWith(TimestampComparator())
        couponAdapter.coupons = coupons
        couponAdapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)

        setFullscreenFlags()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unlike the other dialogs, this inflates without attaching, so it returns the layout
        // itself.
        return inflater.inflate(R.layout.bg_fragment_coupons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Without an activity the setup stops here, leaving the adapter unset.
        activity ?: return

        val activity = activity as FragmentActivity
        // Back button
        val ivBack = view.findViewById<View>(R.id.iv_back)
        ivBack.setOnClickListener{
            dismiss()
        }


        couponAdapter = VipCouponDialog(activity)

        // The handler holds the activity to reach the view model, and this fragment for its view
        // lifecycle and the reload.
        couponAdapter.listener = CouponClickHandler(activity, this)

        view.findViewById<RecyclerView>(R.id.rv_coupons_list).apply {
            adapter = couponAdapter

            layoutManager = GridLayoutManager(activity,2).apply {
                orientation = RecyclerView.VERTICAL
            }

        }

        loadCoupons()

        Analytics.logEvent("RemainingVIP_show")

    }
    class CouponPurchaseObserver<T>(
        private val coupon: VipCoupon,
        private val fragment: VipCouponListFragment

    ) : Observer<T> {



        /**
         * The value is cast to Boolean, so the LiveData must carry one; false leaves the list as
         * it is.
         */
        override fun onChanged(ok: T) {
            if (ok as Boolean) {
                VipCouponList.vipCouponList.remove(coupon)
                fragment.loadCoupons()
            }
        }

    }




    // Newest coupons first
    class TimestampComparator : Comparator<VipCoupon> {
        override fun compare(o1: VipCoupon, o2: VipCoupon): Int {
            // The arguments are swapped to sort in descending order, so timestamps 5 and 9 come
            // out as 9, then 5.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    class CouponClickHandler(
        private val activity: FragmentActivity,
        private val fragment: VipCouponListFragment
    ) : VipCouponDialog.OnCouponClickListener {

        override fun onCouponClick(coupon: VipCoupon) {
            val vm = ViewModelProvider(activity)[BillingViewModel::class.java]
            // An already subscribed user only gets a toast, and no purchase starts.
            if (vm.isSubscribed()) {
                ToastHelper.makeText(
                    activity,
                    R.string.toast_message_already_subscribe,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The observer is registered before subscribe is called so the result is not
                // missed. It replaces any earlier one and is tied to the fragment's view lifecycle.
                val success = vm.isSubscribed
                success.removeObservers(fragment.viewLifecycleOwner)
                success.observe(
                    fragment.viewLifecycleOwner,
                    CouponPurchaseObserver(
                        coupon,
                        fragment

                    )
                )
                // Coupon types 0, 1 and 2 map to product ids. Any other type launches nothing,
                // although the observer above is already registered.
                val id = when (coupon.couponType) {
                    0 -> "8.99usd_year_discount"
                    1 -> "3.99usd_month_discount"
                    2 -> "1.99usd_week_discount"
                    else -> null

                }
                id?.also {
                    vm.launchPurchase(activity, it, "subs")
                }
            }
        }
    }

    override fun clearCache() {
        cacheMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
