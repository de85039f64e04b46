package com.norsalix.art.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ContextRef
import com.norsalix.art.coloring.color.number.paint.skull.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Holds the client of the content server. Its address is a setting: the system property
 * api.base_url when it is set, else the api_base_url string resource. Answers are delivered on
 * the main thread.
 */
object RequestManager {

    private var client: Pair<String, CommonApi>? = null

    val api: CommonApi
        @Synchronized get() {
            val baseUrl = System.getProperty("api.base_url") ?: context().getString(R.string.api_base_url)
            client?.let { if (it.first == baseUrl) return it.second }
            val mainThread = Handler(Looper.getMainLooper())
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainThread.post(it) }
                .build()
            return retrofit.create(CommonApi::class.java).also { client = Pair(baseUrl, it) }
        }

    private fun context(): Context = ContextRef.contextRef?.get() ?: AppContextHolder.application
        ?: throw IllegalStateException("the application has not started")
}
