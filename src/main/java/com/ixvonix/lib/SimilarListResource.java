/*
 * Loads resources similar to the user's own pictures and exposes progress as LiveData holding
 * LOADING, SUCCESS or ERROR. refreshSimilarList, first called from the constructor with force set,
 * marks the data LOADING. It then collects up to 30 resource ids for the configured source type on
 * an IO coroutine and enqueues a network request. The response passes through SimilarListCallback,
 * which marks the results with stored states off the main thread, and then SimilarListObserver,
 * which posts the final state. A failure at either step posts ERROR.
 */
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.model.SimilarResourceQuery;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public final class SimilarListResource {

    public static final int COMPANION_MARKER = 0;

    public final MutableLiveData<Resource<SimilarResource>> resultLiveData;
    /**
     * Chooses which ids seed the query: 0 for pictures in progress, 1 for finished ones, 2 for
     * collected ones, and anything else for none.
     */
    public final int sourceType;

    public SimilarListResource(int sourceType) {
        this.sourceType = sourceType;
        this.resultLiveData = new MutableLiveData<>();
        // Construction must run on the main thread, because the refresh calls setValue on the
        // LiveData.
        refreshSimilarList(true);
    }

    /**
     * Returns a view, not a copy, of at most count leading elements, and a negative count is
     * treated as 0. For example, with count 30, a list of 45 gives elements 0 to 29 and a list of
     * 12 gives all 12.
     */
    public static List takeFirst(List list, int count) {
        if (count < 0) {
            count = 0;
        }
        int size = list.size();
        return list.subList(0, count > size ? size : count);
    }

    @UiThread
    public final void refreshSimilarList(boolean isForce) {
        SimilarListObserver similarListObserver = new SimilarListObserver(this);
        // Without force, the refresh is skipped when a non-empty result is already held; a null
        // value, null data or an empty result still reloads.
        if (!isForce) {
            Resource<SimilarResource> value = this.resultLiveData.getValue();
            SimilarResource similarResource;
            if ((value == null || (similarResource = value.data) == null || similarResource.isEmpty()) ? false : true) {
                return;
            }
        }
        // LOADING is set on the calling thread before the background work starts, so observers see
        // it at once.
        this.resultLiveData.setValue(new Resource<>(LoadState.LOADING, null, null));

        // Collects the resource ids of the source type in the background, then requests similar resources.
        final class RefreshTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

            RefreshTask(Continuation<?> completion) {
                // Arity 2 matches the scope and continuation parameters of invoke.
                super(2, (Continuation<Object>) completion);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // Rethrows if the coroutine was resumed with a failure.
                ResultKt.throwOnFailure(result);
                List ids;
                // Type 0 uses resource ids of Processing states, 1 uses Done states, 2 uses the
                // collected pictures, and any other type sends an empty id list.
                switch (SimilarListResource.this.sourceType) {
                    case 0: {
                        List<ExecuteState> states = BadgeInfoRepository.getExecuteStates(ExecuteStatus.Processing);
                        // The list is presized to the number of states, falling back to 10 only
                        // when that size is not known.
                        ArrayList resourceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(states, 10));
                        for (ExecuteState state : states) {
                            resourceIds.add(state.taskId);
                        }
                        ids = resourceIds;
                        break;
                    }
                    case 1: {
                        List<ExecuteState> states = BadgeInfoRepository.getExecuteStates(ExecuteStatus.Done);
                        ArrayList resourceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(states, 10));
                        for (ExecuteState state : states) {
                            resourceIds.add(state.taskId);
                        }
                        ids = resourceIds;
                        break;
                    }
                    case 2: {
                        ids = PaintingDataBaseHolder.Companion.getInstance().getColorDao().getCollectedIds();
                        break;
                    }
                    default:
                        ids = Collections.emptyList();
                }

                // At most 30 ids are sent, and an empty id list is still sent as a request.
                List firstIds = SimilarListResource.takeFirst(ids, 30);
                // The query flag is 1 when ConfigHolder.enabled is false and 0 when it is true.
                int notEnabled = 1 ^ (ConfigHolder.enabled ? 1 : 0);
                SimilarResourceQuery query = new SimilarResourceQuery(firstIds, notEnabled);
                Call<ResultData<SimilarResource>> similarResources = RequestManager.INSTANCE.getApi().getSimilarResources(query);
                // enqueue returns at once and the coroutine ends without waiting; the response
                // arrives later in SimilarListCallback.
                similarResources.enqueue(new SimilarListCallback(SimilarListResource.this, similarListObserver));
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                // Ignores the scope value and builds a new task for the given continuation.
                return (Continuation<Unit>) (Continuation) new RefreshTask((Continuation) completion);
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((RefreshTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }
        }

        // Each call launches in a new IO scope that is not kept anywhere. Nothing cancels an
        // earlier refresh, so overlapping refreshes can each publish a result.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                Dispatchers.getIO(),
                CoroutineStart.DEFAULT,
                new RefreshTask(null));
    }
}
