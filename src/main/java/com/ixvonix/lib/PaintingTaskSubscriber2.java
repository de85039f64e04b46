/*
 * Emits a painting task brief for an id to an RxJava Single. It looks up the held lists first,
 * then BadgeInfoRepository, and on a hit records the brief's resource status on the fragment. If
 * neither lookup finds the brief, it emits an error.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PaintingTaskSubscriber2 implements SingleOnSubscribe<PaintingTaskBrief> {
    public final String taskId;
    public final UgcPreviewDialogFragment fragment;

    public PaintingTaskSubscriber2(UgcPreviewDialogFragment ugcPreviewDialogFragment, String str) {
        this.taskId = str;
        this.fragment = ugcPreviewDialogFragment;
    }

    @Override
    public final void subscribe(SingleEmitter<PaintingTaskBrief> emitter) {
        String taskId = this.taskId;
        UgcPreviewDialogFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The held lists' lookup runs first, and BadgeInfoRepository is consulted only on a
        // miss.
        PaintingTaskBrief paintingTaskBrief = AdListenerHolder.ResourceFacade.findBriefById(taskId);
        if (paintingTaskBrief == null) {
            paintingTaskBrief = BadgeInfoRepository.getTaskBrief(taskId);
        }
        // The fragment's status is set before onSuccess, so subscribers see it already updated.
        if (paintingTaskBrief != null) {
            this$0.status = BadgeInfoRepository.getResourceStatus(paintingTaskBrief.getId());
            emitter.onSuccess(paintingTaskBrief);
            return;
        }
        // When both lookups return null, the Single fails with the message "task is null".
        emitter.onError(new Throwable("task is null"));
    }
}
