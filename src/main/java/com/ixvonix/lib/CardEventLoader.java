/*
 * Loads one card event's details from the server by key and publishes each stage as a Resource in
 * liveData. load posts LOADING and enqueues the Retrofit call. A body with data is handed to
 * CardEventInfoSource, which runs on the IO scheduler and delivers its result back on the main
 * thread as SUCCESS. A missing body, missing data, network failure or source error each end as
 * ERROR with a message. The constructor starts the first load at once, so liveData already holds
 * LOADING or a later state when the first observer attaches.
 */
package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.CardEventResponse;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardEventLoader {

    public static final int DEFAULT_ID = 0;
    public final String key;
    /**
     * Every state change goes through setValue, which LiveData accepts only on the main thread;
     * that is why the Rx chain observes on AndroidSchedulers.mainThread().
     */
    public final MutableLiveData<Resource<CardEventInfo>> liveData;
    public CardEventInfo cardEventInfo;

    public CardEventLoader(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        liveData = new MutableLiveData<>();
        load(true);
    }

    @UiThread
    public final void load(boolean force) {
        SingleObserver<CardEventResponse> callback = new SingleObserver<CardEventResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(CardEventResponse info) {
                Intrinsics.checkNotNullParameter(info, "info");
                liveData.setValue(new Resource<>(LoadState.SUCCESS, info.getCardEventInfo(), null));
            }

            @Override
            public void onError(Throwable e) {
                liveData.setValue(new Resource<>(LoadState.ERROR, null, e.getMessage()));
            }
        };

        // With force false, a request is made only while cardEventInfo is still null; otherwise
        // liveData keeps its current value.
        if (force || cardEventInfo == null) {
            liveData.setValue(new Resource<>(LoadState.LOADING, null, null));
            Call<ResultData<CardEventResponse>> call =
                    RequestManager.INSTANCE.getApi().getCardEvent(key);
            call.enqueue(new Callback<ResultData<CardEventResponse>>() {
                @Override
                public void onFailure(Call<ResultData<CardEventResponse>> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    liveData.setValue(new Resource<>(LoadState.ERROR, null, t.getMessage()));
                }

                @Override
                public void onResponse(Call<ResultData<CardEventResponse>> call, Response<ResultData<CardEventResponse>> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    ResultData<CardEventResponse> data = response.body();
                    // A null body, as Retrofit gives for a non-success status, becomes ERROR
                    // carrying the HTTP status message.
                    if (data == null) {
                        liveData.setValue(new Resource<>(LoadState.ERROR, null, response.message()));
                        return;
                    }
                    Objects.toString(data.data);
                    if (data.data != null) {
                        // The loader itself is passed to the source, which runs off the main
                        // thread before the observer above receives its result.
                        Single.create(new CardEventInfoSource(data.data, CardEventLoader.this))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(callback);
                    } else {
                        liveData.setValue(new Resource<>(LoadState.ERROR, null, response.message()));
                    }
                }
            });
        }

    }
}
