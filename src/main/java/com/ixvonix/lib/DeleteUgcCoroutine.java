/*
 * Sends the delete request for one item id on an IO thread and hands the outcome to a main-thread
 * coroutine: the success step on a success status, the failure toast otherwise. create stores the
 * scope this coroutine is launched in, and invokeSuspend launches both follow-ups in that same
 * scope, so they run as its children.
 */
package com.ixvonix.lib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.List;

import retrofit2.Response;

@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteUgcCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Set by create from the receiver scope, so it stays null on an instance that has not gone
    // through create.
    public Object scope;
    public final String ugcId;
    public final UgcPreviewDialogFragment dialog;
    public final FragmentActivity activity;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DeleteUgcCoroutine) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        CoroutineScope scope = (CoroutineScope) this.scope;
        // A one-element list joined with "," and with no prefix, postfix or limit yields the id
        // unchanged; for example, "a" stays "a".
        List l = CollectionsKt.listOf(ugcId);

        try {
            // execute() is Retrofit's blocking call, which is why this body has to run on the IO
            // dispatcher and not on Main.
            Response<ResultData<String>> response = RequestManager.INSTANCE.getApi().deleteUgc(CollectionsKt.joinToString(l, ",", "", "", -1, "...", null)).execute();
            // A response with a success HTTP status leads to the success step. An error status or
            // a thrown exception leads to the failure toast.
            if (response.isSuccessful()) {
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeleteUgcSuccessCoroutine(ugcId, dialog, activity, null));
            } else {
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowDeleteFailToastCoroutine(activity, null));
            }
        } catch (Exception exception) {
            // Network and parsing errors land here; the stack trace is printed and the user sees
            // the same toast as for an error status.
            exception.printStackTrace();
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowDeleteFailToastCoroutine(activity, null));
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        // Each create copies the captured id, dialog and activity into a new instance, so one
        // template can be launched more than once.
        DeleteUgcCoroutine coroutine = new DeleteUgcCoroutine(this.ugcId, this.dialog, this.activity, continuation);
        coroutine.scope = scope;
        return (Continuation) coroutine;
    }

    public DeleteUgcCoroutine(String ugcId, UgcPreviewDialogFragment dialog, FragmentActivity activity, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.ugcId = ugcId;
        this.dialog = dialog;
        this.activity = activity;
    }
}
