package com.ixvonix.lib

import android.app.Activity

/**
 * Loads a placement's ad units as a waterfall: units are tried one after another, in the order
 * given (highest price first), until one loads; the listener asks its SDK for each unit and hears
 * the first success, or onFail when every unit failed.
 */
class AdLoader(private val wrappers: List<AdType>) {

    var listener: AdLoadListener? = null

    interface AdLoadListener {
        /** Requests one unit's ad; the result says loaded, or why not (then the next unit is tried). */
        fun requestAd(wrapper: AdType?, loadResult: AdLoadResult) = loadAd(wrapper, loadResult)
        fun loadAd(ad: AdType?, result: AdLoadResult) {}
        fun onFail()
        fun onSuccess(adInstance: Any?, wrapper: AdType?) = showAd(adInstance, wrapper)
        fun showAd(adObject: Any?, wrapper: AdType?) {}
    }

    /** One unit's request in the waterfall; its callback answers only once. */
    class Request(@JvmField val wrapper: AdType?, @JvmField val callback: AdLoadResult)

    fun load() {
        next(0)
    }

    private fun next(index: Int) {
        val l = listener ?: return
        if (index >= wrappers.size) {
            l.onFail()
            return
        }
        val wrapper = wrappers[index]
        var answered = false
        val request = Request(wrapper, object : AdLoadResult() {
            override fun onMessage(message: String?) {
                if (answered) return
                answered = true
                next(index + 1)
            }

            override fun onResult(ad: Any?) {
                if (answered) return
                answered = true
                l.onSuccess(ad, wrapper)
            }
        })
        l.requestAd(wrapper, request.callback)
    }

    abstract class AdCallback2 : AdManager.AdCallback2()
    abstract class AdListener : AdManager.AdCallback2()
    abstract class Callback : AdManager.AdCallback2()

    companion object {
        @JvmStatic
        val instance: AdManager get() = AdManager.instance

        /** Loads the placement's MAX ad (see RewardAdHelper). */
        @JvmStatic
        @JvmOverloads
        fun load(activity: Activity, placement: String, showLoading: Boolean = false) =
            RewardAdHelper.load(activity, placement, showLoading)

        /** Shows the placement's MAX ad to the callback, or to the listener set for it. */
        @JvmStatic
        @JvmOverloads
        fun showRewardVideo(placement: String, force: Boolean = false, callback: AdManager.AdCallback2? = null) =
            RewardAdHelper.show(callback, placement, force)
    }
}
