/*
 * Loads a ModuleList over Retrofit and publishes the loading, error and success states through
 * resultLiveData. A load starts at construction and through loadModules. loadModules skips work
 * when the feature flag is off or a load is already running, and reuses the cached modules unless
 * forced. Failures post ERROR and log an analytics event, sometimes also reporting to Crashlytics.
 * A successful payload is cached and then handed to deliverModules, which posts SUCCESS through a
 * one-value Rx chain.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.Module
import com.norsalix.art.model.ModuleList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.Callable
import kotlin.random.Random

class ModuleRepository {

    val resultLiveData = MutableLiveData<Resource<ModuleList>>()

    /**
     * Cache that is only set by a response with non-null data and is never cleared here, so an
     * error leaves the previous list in place for later non-forced loads.
     */
    var modules: ModuleList? = null

    val moduleQuery = ""

    init {
            // Runs a forced load at construction, and MutableLiveData.value must be set on the
            // main thread, so the repository has to be built there when the flag is on.
            loadModules(true)
        }


    @UiThread
    fun loadModules(force: Boolean) {
        if (!ModuleFlags.enableModule) {
            return
        }
        // Drops any call, forced or not, while a request is in flight, which prevents duplicate
        // requests.
        if (resultLiveData.value?.isLoading() == true) {
            return
        }
        if (!force) {
            // A non-forced call with a cache re-delivers it without a network request, while an
            // empty cache falls through to a fetch.
            modules?.let {
                deliverModules(it)
                return
            }
        }
        // LOADING is set before enqueueing so the in-flight guard above sees it straight away.
        resultLiveData.value = Resource(LoadState.LOADING, null, null)
        RequestManager.api.getModules(moduleQuery).enqueue(object : Callback<ResultData<ModuleList>> {
            override fun onFailure(call: Call<ResultData<ModuleList>>, t: Throwable?) {
                resultLiveData.value = Resource(LoadState.ERROR, null, t?.message)
                Analytics.logEvent(Bundle().apply {
                    putString("key", moduleQuery)

                    // The logged reason is "null" for no throwable, the class name for an empty
                    // message, and otherwise the message itself.
                    if (t == null) {
                        putString("reason", "null")
                    } else if (TextUtils.isEmpty(t.message)) {
                        putString("reason", t.javaClass.canonicalName)
                        // report only a sampled percentage of these errors to Crashlytics
                        val manager = FirebaseRemoteConfigManager.getInstance()
                        val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
                        // With ratio 30, the exception is reported when nextInt returns 0 to 29,
                        // which is a 30% chance. A ratio of 0 or less becomes 100, and since
                        // nextInt never exceeds 99, every such error is then reported.
                        if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    } else {
                        if (t.message!!.length > 100) {
                            // Messages longer than 100 characters keep only indices 0 to 99.
                            putString("reason", t.message?.substring(0..99))
                        } else {
                            putString("reason", t.message)
                        }
                    }
                }, "ErrorMessage_NoData_onCreate")
            }

            override fun onResponse(call: Call<ResultData<ModuleList>>?, response: Response<ResultData<ModuleList>>?) {
                val body = response?.body()
                // A missing response or body and a missing data payload both post ERROR, but each
                // uses its own message.
                if (body == null) {
                    resultLiveData.value = Resource(LoadState.ERROR, null, "Null request response")
                } else {
                    val payload = body.data
                    if (payload == null) {
                        resultLiveData.value = Resource(LoadState.ERROR, null, "No data available")
                    } else {
                        this@ModuleRepository.modules = payload
                        deliverModules(payload)
                    }
                }
            }
        })


    }

    /**
     * Each of the three callbacks a, onComplete and onError posts the same SUCCESS resource, so
     * observers get the payload whatever the stream's outcome.
     */
    fun deliverModules(payload: ModuleList) {
        val scheduler: ev3 = jv3.c ?: throw NullPointerException("scheduler is null")
        sy2(my2(Callable<String> { "" }), scheduler)
                .a(a8.a())
                .b(object : uy2<String> {
                    override fun onSubscribe(d: vr0) {}
                    override fun a(t: String) {
                        resultLiveData.value = Resource(LoadState.SUCCESS, payload, null)
                    }

                    override fun onComplete() {
                        resultLiveData.value = Resource(LoadState.SUCCESS, payload, null)
                    }

                    override fun onError(e: Throwable) {
                        resultLiveData.value = Resource(LoadState.SUCCESS, payload, null)
                    }
                })
    }

    class PriorityComparator<T> : Comparator<Module?> {
        override fun compare(lhs: Module?, rhs: Module?): Int {
            // Sorts modules by ascending priority, and a null Module throws on the !! operator.
            return compareValues(lhs!!.priority, rhs!!.priority)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
