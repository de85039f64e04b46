/*
 * Fetches the server's date over Retrofit, then runs the returned data through a PagedSubscriber
 * on an io thread and puts its result into serverData on the main thread. Both the Retrofit
 * callback and the Rx observer write serverData.value directly, which works because Retrofit on
 * Android calls back on the main thread. An empty body, a network failure or an error from the
 * subscriber each end in ERROR with a message.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ServerData
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The server's date for the check-in screens, loaded when the view model is made: LOADING, then
 * SUCCESS with the date (the repository also hears whether it is the device's today) or ERROR.
 */
class ServerDataViewModel(application: Application) : AndroidViewModel(application) {

    val repository = ServerDataRepository()

    val serverData = MutableLiveData<Resource<ServerData?>>()

    init {
        // Runs when the view model is built, so observers find LOADING or a result without calling
        // load themselves.
        load()
    }

    fun load() {
        serverData.value = Resource(LoadState.LOADING, null, null)
        RequestManager.api.getServerData().enqueue(object : Callback<ResultData<ServerData>> {
            override fun onResponse(call: Call<ResultData<ServerData>>, response: Response<ResultData<ServerData>>) {
                val data = response.body()?.data
                // A missing body, such as one from a non-2xx response, or a body without data ends
                // here with the HTTP status message as the error.
                if (data == null) {
                    serverData.value = Resource(LoadState.ERROR, null, response.message())
                    return
                }
                // Subscribing on io keeps PagedSubscriber's work off the main thread, and
                // observeOn returns onSuccess and onError to it, since setValue must run there.
                @Suppress("UNCHECKED_CAST")
                Single.create(PagedSubscriber(1, repository, data) as SingleOnSubscribe<ServerData>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ServerData> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(t: ServerData) {
                            serverData.value = Resource(LoadState.SUCCESS, t, null)
                        }

                        override fun onError(e: Throwable) {
                            serverData.value = Resource(LoadState.ERROR, null, e.message)
                        }
                    })
            }

            override fun onFailure(call: Call<ResultData<ServerData>>, t: Throwable) {
                serverData.value = Resource(LoadState.ERROR, null, t.message)
            }
        })
    }
}
