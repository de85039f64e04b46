package com.ixvonix.lib;

import kotlin.Unit;

import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Background step that passes the deleted painting's brief to BadgeInfoRepository.updateBadge.
 */
@DebugMetadata(
        c = "com.norsalix.art.activity.fragment.UgcPreviewDialogFragment$deleteOwnUgc$1$onConfirm$1$1$1$onResult$1$1",
        f = "UgcPreviewDialogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DeleteBriefCoroutine extends SuspendLambda implements Function2 {
    public final PaintingTaskBrief brief;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteBriefCoroutine)this.create(scope, (Continuation2<?>)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        BadgeInfoRepository instance = BadgeInfoRepository.INSTANCE;
        BadgeInfoRepository.updateBadge(brief);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        // Each launch gets a new instance carrying the same brief, so state never leaks between
        // runs.
        return (Continuation2)(new DeleteBriefCoroutine(this.brief, continuation));
    }

    public DeleteBriefCoroutine(PaintingTaskBrief brief, Continuation2 continuation) {
        super(2, continuation);
        this.brief = brief;
    }
}
