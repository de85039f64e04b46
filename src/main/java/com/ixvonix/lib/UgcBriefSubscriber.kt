package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Reads the brief of an uploaded picture for its preview dialog (off the main thread): from the
 * uploads pages first, else as stored; the dialog's [UgcPreviewDialogFragment.status] becomes the
 * stored download state. A picture known nowhere fails the load.
 */
class UgcBriefSubscriber(
    private val fragment: UgcPreviewDialogFragment,
    private val taskId: String
) : SingleOnSubscribe<PaintingTaskBrief> {
    override fun subscribe(emitter: SingleEmitter<PaintingTaskBrief>) {
        val brief = AdListenerHolder.findBriefInPagedLists(taskId) ?: BadgeInfoRepository.getTaskBrief(taskId)
        if (brief == null) {
            emitter.onError(NoSuchElementException("No brief for $taskId"))
            return
        }
        fragment.status = BadgeInfoRepository.getResourceStatus(taskId)
        emitter.onSuccess(brief)
    }
}
