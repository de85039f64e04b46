package com.ixvonix.lib;

import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.List;

import retrofit2.Response;

/**
 * Sends the delete request for ugcId, then launches a follow-up on the main dispatcher in the same
 * scope.
 */
@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteUgcCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final String ugcId;
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteUgcCoroutine) this.create(scope, (Continuation2<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);

        CoroutineScope scope = (CoroutineScope) this.scope;
        List l = CollectionUtils.listOf(ugcId);

        try {
            // execute() is a blocking Retrofit call, so it occupies this coroutine's thread until
            // the server answers. A single id is joined unchanged.
            Response<ResultData<String>> response = RequestManager.INSTANCE.getApi().deleteUgc(ListUtils.joinToString(l, ",", null, null, null, 62)).execute();
            int initFlag = UgcPreviewDialogFragment.INIT_FLAG;
            // Any returned response, whatever its HTTP status, leads to the success step. Only a
            // thrown exception leads to the failure toast.
            response.isSuccessful();

            DefaultDispatcher defaultDispatcher = Dispatchers.a;
            BuildersKt.S(scope, MainDispatcher.dispatcher, new DeleteUgcSuccessCoroutine(ugcId, dialog, activity, null), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            DefaultDispatcher defaultDispatcher = Dispatchers.a;
            BuildersKt.S(scope, MainDispatcher.dispatcher, new ShowDeleteFailToastCoroutine(activity, null), 2);
        }

        return Unit.INSTANCE;
    }

    // Keeps the scope it is launched in so invokeSuspend can launch the follow-up coroutines
    // there.
    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        DeleteUgcCoroutine coroutine = new DeleteUgcCoroutine(this.ugcId, this.dialog, this.activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    public DeleteUgcCoroutine(String ugcId, UgcPreviewDialogFragment dialog, FragmentActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.ugcId = ugcId;
        this.dialog = dialog;
        this.activity = activity;
    }
}
