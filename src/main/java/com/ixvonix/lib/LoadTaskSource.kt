package com.ixvonix.lib

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/** Fills in the resource's brief from the stored pictures when it was opened without one. */
class LoadTaskSource(private val resource: PaintingTaskResource) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        if (resource.brief == null) {
            resource.brief = BadgeInfoRepository.getTaskBrief(resource.taskId)
        }
        emitter.onComplete()
    }
}
