/*
 * Loads a module's content list over the network and publishes loading, error and success states
 * through LiveData. Construction starts a forced load. Later calls do nothing when the module flag
 * is off or a load is already running, and without force they also skip while stored items are
 * non-empty. A usable response stores the items and runs a transform, and the transform's
 * completion or error publishes success. Request failures publish an error and log an analytics
 * event, and some failures also go to Crashlytics.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModuleContentLoader(private val moduleId: String, private val sourceId: Int) {

    /**
     * Observers read this state, and a LOADING value also serves as the guard that blocks
     * overlapping requests.
     */
    val contentState = MutableLiveData<Resource<ModuleContentItems?>>()
    /**
     * Holds the last non-null response data; a later failed request sets ERROR with null data but
     * leaves this value unchanged.
     */
    var items: ModuleContentItems? = null
        private set

    init {
        // Because the load starts here and sets LiveData values directly, the loader has to be
        // constructed on the main thread.
        loadContent(true)
    }

    @UiThread
    fun loadContent(forceRequest: Boolean) {
        if (!ModuleFlags.enableModule) {
            return
        }
        // This guard only works because LOADING is set synchronously before the request is
        // enqueued.
        if (contentState.value?.isLoading() == true) {
            // Already loading
            return
        }
        val moduleResultObserver = object : o50 {
            override fun onSubscribe(d: vr0) {
            }

            // A failed transform still publishes SUCCESS with the stored items, so the error never
            // reaches observers.
            override fun onError(e: Throwable) {
                val defaultIndex = DEFAULT_INDEX
                contentState.value = Resource(LoadState.SUCCESS, items, null)
            }

            override fun onComplete() {
                contentState.value = Resource(LoadState.SUCCESS, items, null)
            }
        }
        // Without force, a load happens only when items are null or hold zero entries; for
        // example, an empty list reloads but a list of 5 does not.
        if (forceRequest || (items == null || (items?.items?.size ?: 0) == 0)) {
            contentState.value = Resource(LoadState.LOADING, null, null)
            val callback = object : Callback<ResultData<ModuleContentItems>> {
                override fun onResponse(
                    call: Call<ResultData<ModuleContentItems>>,
                    response: Response<ResultData<ModuleContentItems>>?
                ) {
                    val responseData = response?.body()
                    // A missing body, which Retrofit returns for unsuccessful responses, ends the
                    // load with an ERROR state.
                    if (responseData == null) {
                        val defaultIndex = DEFAULT_INDEX
                        contentState.value = Resource(LoadState.ERROR, null, "Null request response")
                        return
                    }
                    val itemsData = responseData.data
                    val defaultIndex = DEFAULT_INDEX
                    itemsData.toString()
                    if (itemsData == null) {
                        contentState.value = Resource(LoadState.ERROR, null, "No data available")
                        return
                    }
                    // Items are stored before the transform runs, so the observer's success state
                    // carries this data.
                    items = itemsData
                    // Process the items in the background, then report back on the main thread
                    val source = k50 {
                        ModuleUtils.transformModuleContentItems(itemsData, this@ModuleContentLoader)
                    }.j0(jv3.c)
                    val mainScheduler = a8.a()
                    // The state stays LOADING until the observer fires, so loadContent calls made
                    // in the meantime return early.
                    n50(source, mainScheduler).h0(moduleResultObserver)
                }

                override fun onFailure(call: Call<ResultData<ModuleContentItems>>, t: Throwable?) {
                    val defaultIndex = DEFAULT_INDEX
                    contentState.value = Resource(LoadState.ERROR, null, t?.message)
                    val bundle = Bundle()
                    bundle.putString("key", moduleId)
                    // The reason is "null" when there is no throwable and the class name when the
                    // message is empty; otherwise it is the message cut to 100 characters, so a
                    // 150-character message keeps indices 0 to 99.
                    if (t == null) {
                        bundle.putString("reason", "null")
                    } else if (TextUtils.isEmpty(t.message)) {
                        bundle.putString("reason", t.javaClass.canonicalName)
                        // Only send non-fatal report according to ratio
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val reportRatio = manager.getLong(
                            manager.defaults["non_fatal_report_ratio"] as Long,
                            "non_fatal_report_ratio"
                        )
                        // A ratio of zero or less counts as 100, so every such exception is
                        // reported. A ratio of 30 reports when the random value from 0 to 99 is
                        // below 30, about 30 percent of the time. This check runs only for
                        // exceptions with empty messages.
                        if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    } else {
                        if (t.message!!.length > 100) {
                            bundle.putString("reason", t.message?.let { 0.let { it1 -> it.substring(IntRange(it1, 99)) } })
                        } else {
                            bundle.putString("reason", t.message)
                        }
                    }
                    Analytics.logEvent(bundle, "ErrorMessage_NoData_onCreate")
                }
            }
            // The request is asynchronous, so the state set above stays until one of the callbacks
            // replaces it.
            RequestManager.api
                .getModuleItems(moduleId, 1, Int.MAX_VALUE)
                .enqueue(callback)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
