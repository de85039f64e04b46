/*
 * Handles the similar-resources network response for a SimilarListResource. A failure or a missing
 * body sends an ERROR resource with the message straight to the owner's LiveData. A body has its
 * picture list marked with the stored painting states on an IO worker, and is then delivered on
 * the main thread to the SimilarListObserver, which publishes the outcome. withStoredStates
 * changes the briefs in place and returns the same object.
 */
package com.ixvonix.lib;

import android.util.Log;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.request.ResultData;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // t.getMessage() may be null, which gives an ERROR with no message.
        this.owner.resultLiveData.setValue(new Resource<>(LoadState.ERROR, null, t.getMessage()));
    }

    @Override
    public final void onResponse(Call<ResultData<SimilarResource>> call, Response<ResultData<SimilarResource>> response) {
        ResultData resultData = response.body();
        // Retrofit gives a null body for unsuccessful responses. In that case an ERROR state
        // is published.
        if (resultData == null) {

            int marker = SimilarListResource.COMPANION_MARKER;
            this.owner.resultLiveData.setValue(new Resource<>(LoadState.ERROR, null, response.message()));
        } else {

            int marker = SimilarListResource.COMPANION_MARKER;
            Objects.toString(resultData.data);
            // data must be non-null here, since toString is called on it on the next line.
            SimilarResource similarResource = (SimilarResource) resultData.data;
            Log.d("o34", similarResource.toString());
            SimilarListResource owner = this.owner;
            SimilarListObserver observer = this.observer;
            // Processes the result on a worker scheduler and delivers it on the main thread.
            Single<SimilarResource> single = Single.fromCallable(() -> withStoredStates(similarResource)).subscribeOn(Schedulers.io());
            // An exception thrown inside withStoredStates reaches observer.onError and becomes an
            // ERROR state.
            single.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        }
    }

    /** Gives each picture of the result the state the user has painted it to. */
    static SimilarResource withStoredStates(SimilarResource similarResource) {
        // All stored states are loaded once, and each brief then scans them in order, so the cost
        // is briefs times states. The first state with a matching task id wins, and briefs with no
        // match keep their current status.
        List<ExecuteState> states = BadgeInfoRepository.getExecuteStates();
        for (PaintingTaskBrief brief : similarResource.getList()) {
            for (ExecuteState state : states) {
                if (state.taskId.equals(brief.getId())) {
                    // state.status must be the name of an ExecuteStatus constant, because valueOf
                    // throws on any other string.
                    brief.setExecuteStatus(ExecuteStatus.valueOf(state.status));
                    brief.setLastUpdateTime(state.lastUpdateTime);
                    break;
                }
            }
        }
        return similarResource;
    }
}
