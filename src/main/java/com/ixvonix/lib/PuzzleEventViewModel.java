/*
 * Loads one puzzle event by key and publishes progress on eventLiveData as Resource values:
 * LOADING first, then SUCCESS with the event info or ERROR with a message. The request is enqueued
 * through the shared RequestManager API. A response with data then goes through an ActionRunner on
 * the IO scheduler, and its result comes back on the main thread to an observer that posts SUCCESS
 * or ERROR. The constructor starts the first load; later calls with false return at once while
 * info is non-null.
 */
package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.model.PuzzleEventResponse;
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

public final class PuzzleEventViewModel {
    public static final int DEFAULT_ERROR_CODE = 0;

    /**
     * Read by loadPuzzleEvent: a non-null value lets a call with false skip the request.
     */
    public PuzzleEventInfo info;

    /**
     * Sent to getPuzzleEvent to choose the event; the constructor rejects null.
     */
    public final String key;

    /**
     * Observers see every state in order, LOADING before the result of the same call.
     */
    public final MutableLiveData<Resource<PuzzleEventInfo>> eventLiveData = new MutableLiveData<>();

    public PuzzleEventViewModel(String str) {
        Intrinsics.f(str, "key");
        this.key = str;
        // Passing true forces the request, even though info is still null at this point.
        loadPuzzleEvent(true);
    }

    /**
     * setValue is used throughout, so this method must be called on the main thread.
     */
    @UiThread
    public final void loadPuzzleEvent(boolean z) {
        // A new observer is built on each call; it only receives the result of the ActionRunner
        // step, not the network errors.
        final SingleObserver<PuzzleEventResponse> singleObserver = new SingleObserver<PuzzleEventResponse>() {
            @Override
            public void onError(Throwable th) {
                int code = DEFAULT_ERROR_CODE;
                MutableLiveData<Resource<PuzzleEventInfo>> eventLiveData = PuzzleEventViewModel.this.eventLiveData;
                LoadState loadState = LoadState.ERROR;
                // The message is null when the throwable carries none, so observers must allow a
                // null error text.
                eventLiveData.setValue(new Resource<>(loadState, null, th.getMessage()));
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.f(disposable, "d");
            }

            @Override
            public void onSuccess(PuzzleEventResponse puzzleEventResponse) {
                Intrinsics.f(puzzleEventResponse, "info");
                MutableLiveData<Resource<PuzzleEventInfo>> eventLiveData = PuzzleEventViewModel.this.eventLiveData;
                LoadState loadState = LoadState.SUCCESS;
                eventLiveData.setValue(new Resource<>(loadState, puzzleEventResponse.getPuzzleEventInfo(), null));
            }
        };
        // With z false and info already set, nothing is posted, not even LOADING; with z true the
        // request always runs.
        if (!z && this.info != null) {
            return;
        }
        // LOADING is posted before the request is enqueued, so the UI can show progress right
        // away.
        this.eventLiveData.setValue(new Resource<>(LoadState.LOADING, null, null));
        RequestManager.INSTANCE.getApi().getPuzzleEvent(this.key).enqueue(new Callback<ResultData<PuzzleEventResponse>>() {
            @Override
            public void onFailure(Call<ResultData<PuzzleEventResponse>> call, Throwable th) {
                Intrinsics.f(call, "call");
                Intrinsics.f(th, "t");
                int code = DEFAULT_ERROR_CODE;
                PuzzleEventViewModel.this.eventLiveData.setValue(new Resource<>(LoadState.ERROR, null, th.getMessage()));
            }

            @Override
            public void onResponse(Call<ResultData<PuzzleEventResponse>> call, Response<ResultData<PuzzleEventResponse>> response) {
                Intrinsics.f(call, "call");
                Intrinsics.f(response, "response");
                // Retrofit returns a null body for responses without a success status, so HTTP
                // errors reach this branch with the status message.
                ResultData<PuzzleEventResponse> body = response.body();
                // A null body reports ERROR and returns.
                if (body == null) {
                    int code = DEFAULT_ERROR_CODE;
                    PuzzleEventViewModel.this.eventLiveData.setValue(new Resource<>(LoadState.ERROR, null, response.message()));
                    return;
                }
                int code = DEFAULT_ERROR_CODE;
                Objects.toString(body.data);
                PuzzleEventResponse puzzleEventResponse2 = body.data;
                // Null data also reports ERROR.
                if (puzzleEventResponse2 != null) {
                    // Stores the event info in the background, then reports it to the observer.
                    ActionRunner storeInfo = new ActionRunner(1, puzzleEventResponse2, PuzzleEventViewModel.this);
                    // The store runs on the IO scheduler and results arrive on the main thread.
                    // The observer calls setValue, so that delivery has to be on the main thread.
                    Single.<PuzzleEventResponse>create(storeInfo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(singleObserver);
                } else {
                    // Here the HTTP call succeeded but carried no data, so the message is the HTTP
                    // status text.
                    PuzzleEventViewModel.this.eventLiveData.setValue(new Resource<>(LoadState.ERROR, null, response.message()));
                }
            }
        });
    }
}
