package com.norsalix.art.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ixvonix.lib.PrefsUtil

/**
 * The VIP coupons the user holds. They are kept as JSON in the app's preferences under
 * "prefVipCouponList", read on first use (or at app start, by [init]) and written after each
 * change.
 */
class VipCouponList {

    private val coupons = ArrayList<VipCoupon>()
    private var loaded = false

    /**
     * A copy of the coupons held, in the order they were won.
     */
    val couponList: List<VipCoupon>
        @Synchronized get() {
            ensureLoaded()
            return ArrayList(coupons)
        }

    /**
     * Adds count coupons of couponType, all stamped with the current time.
     */
    @Synchronized
    fun add(couponType: Int, count: Int = 1) {
        ensureLoaded()
        val now = System.currentTimeMillis()
        repeat(count) { coupons.add(VipCoupon(couponType, now)) }
        save()
    }

    /**
     * Removes one coupon equal to coupon (same type and time), if any.
     */
    @Synchronized
    fun remove(coupon: VipCoupon) {
        ensureLoaded()
        if (coupons.remove(coupon)) {
            save()
        }
    }

    @Synchronized
    private fun ensureLoaded() {
        if (loaded) return
        loaded = true
        val json = PrefsUtil.getPrefs().getString(PREF_KEY, null) ?: return
        val stored = try {
            Gson().fromJson(json, Array<VipCoupon>::class.java)
        } catch (e: JsonParseException) {
            null
        }
        stored?.let { coupons.addAll(it.filterNotNull()) }
    }

    private fun save() {
        PrefsUtil.getPrefs().edit().putString(PREF_KEY, Gson().toJson(coupons)).apply()
    }

    companion object {
        private const val PREF_KEY = "prefVipCouponList"

        val vipCouponList = VipCouponList()

        /**
         * Reads the stored coupons, so later reads do not touch the preferences file.
         */
        fun init() {
            vipCouponList.ensureLoaded()
        }
    }
}
