package com.ixvonix.lib;

import com.norsalix.art.model.PaintingTaskBrief;

public final class PaintingTaskSubscriber2 implements ObservableSource2 {
    public final String taskId;
    public final UgcPreviewDialogFragment fragment;

    public PaintingTaskSubscriber2(UgcPreviewDialogFragment ugcPreviewDialogFragment, String str) {
        this.taskId = str;
        this.fragment = ugcPreviewDialogFragment;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        String taskId = this.taskId;
        UgcPreviewDialogFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The ResourceCaches lookup runs first, and BadgeInfoRepository is consulted only on a
        // miss.
        PaintingTaskBrief paintingTaskBrief = ResourceCaches.facade.findBriefById(taskId);
        if (paintingTaskBrief == null) {
            paintingTaskBrief = BadgeInfoRepository.findBrief(taskId);
        }
        // The status is stored on the fragment before succeed, so observers see it set; if neither
        // source has the brief, the single fails with "task is null".
        if (paintingTaskBrief != null) {
            this$0.taskStatus = BadgeInfoRepository.getStatus(paintingTaskBrief.getId());
            ((SingleCreate.Emitter) emitter).succeed(paintingTaskBrief);
            return;
        }
        ((SingleCreate.Emitter) emitter).fail(new Throwable("task is null"));
    }
}
