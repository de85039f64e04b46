package com.ixvonix.lib;

import android.util.Log;

import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.request.ResultData;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the similar-resource response into a state. A transport failure becomes ERROR, and a body
 * is processed off the main thread before delivery.
 */
public final class SimilarListCallback implements Callback<ResultData<SimilarResource>> {

    public final SimilarListResource owner;
    public final SimilarListObserver observer;

    public SimilarListCallback(SimilarListResource owner, SimilarListObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onFailure(Call<ResultData<SimilarResource>> call, Throwable t) {

        int marker = SimilarListResource.COMPANION_MARKER;
        // The message may be null, so observers must accept an ERROR without text.
        this.owner.resultLiveData.setValue(new Resource<>(LoadState.ERROR, null, t.getMessage()));
    }

    @Override
    public final void onResponse(Call<ResultData<SimilarResource>> call, Response<ResultData<SimilarResource>> response) {
        ResultData resultData = response.body();
        // Retrofit gives a null body for unsuccessful responses. In that case no state is
        // published and LOADING stays as it is.
        if (resultData == null) {

            int marker = SimilarListResource.COMPANION_MARKER;
        } else {

            int marker = SimilarListResource.COMPANION_MARKER;
            Objects.toString(resultData.result);
            // The result is expected to be non-null, since the log call below dereferences it.
            SimilarResource similarResource = (SimilarResource) resultData.result;
            Log.d("o34", similarResource.toString());
            SimilarListResource owner = this.owner;
            SimilarListObserver observer = this.observer;
            // Processes the result on a worker scheduler and delivers it on the main thread.
            ResourceCallable task = new ResourceCallable(1, similarResource, owner);
            BaseSingle single = new CallableSingle<>(task).subscribeOn(WorkSchedulers.BACKGROUND);
            TaskScheduler mainScheduler = MainSchedulers.main();
            // Delivery on the main scheduler lets the observer call setValue.
            new ObservedSingle<>(single, mainScheduler).subscribe(observer);

        }
    }
}
