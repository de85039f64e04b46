/*
 * Supplies the event list to the Paging library as a single page. loadInitial runs the event-list
 * request and hands Paging whatever list comes back. Any failure, whether an unsuccessful
 * response, a missing body, missing data or a thrown exception, delivers an empty list instead, so
 * the callback is reached on every path.
 */
package com.ixvonix.lib;

import androidx.paging.PageKeyedDataSource;

import com.norsalix.art.model.FbEventItem;
import com.norsalix.art.model.FbEventItemList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.Objects;

import retrofit2.Response;

public final class FbEventPageDataSource extends PageKeyedDataSource<Integer, FbEventItem> {

    @Override
    public final void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, FbEventItem> callback) {

        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");

        try {
            // Retrofit's execute blocks the calling thread until the response arrives, so this
            // relies on Paging calling loadInitial off the main thread.
            Response response = RequestManager.INSTANCE.getApi().getFbEventList().execute();
            if (!response.isSuccessful()) {
                response.message();
                // Every onResult call in this method passes 0 as the previous-page key and 2 as
                // the next-page key.
                callback.onResult(java.util.Collections.emptyList(), (Integer) 0, (Integer) 2);
            } else {
                ResultData payload = (ResultData) response.body();
                if (payload == null) {
                    callback.onResult(java.util.Collections.emptyList(), (Integer) 0, (Integer) 2);
                } else {
                    FbEventItemList list = (FbEventItemList) payload.data;
                    Objects.toString(list);
                    if (list != null) {
                        callback.onResult(list.getFbEventItemList(), (Integer) 0, (Integer) 2);
                    } else {
                        callback.onResult(java.util.Collections.emptyList(), (Integer) 0, (Integer) 2);
                    }
                }
            }
        } catch (Exception exception) {
            callback.onResult(java.util.Collections.emptyList(), (Integer) 0, (Integer) 2);
        }
    }

    // Further pages are not loaded.
    @Override
    public final void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, FbEventItem> callback) {
    }

    // Further pages are not loaded.
    @Override
    public final void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, FbEventItem> callback) {
    }

}
