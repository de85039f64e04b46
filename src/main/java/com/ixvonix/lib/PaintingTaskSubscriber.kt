/*
 * Finishes a downloaded painting task for a PaintingTaskResource and emits it as the result of a
 * Single. The steps run in a fixed order: resolve the brief, record it as Downloaded, unpack the
 * content unless ModuleFlags.encryptedPack is set, record it as Ready, then call prepareTask,
 * posting progress 91, 92 and 93 to the owner along the way. When taskLiveData has no observers,
 * the run succeeds early after the Downloaded step. Every failure after the brief lookup emits an
 * error, sends a sampled Crashlytics report and a ResourceError analytics event, and returns.
 */
package com.ixvonix.lib

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlin.random.Random

class PaintingTaskSubscriber(val owner: PaintingTaskResource) : SingleOnSubscribe<PaintingTask> {
    override fun subscribe(p: SingleEmitter<PaintingTask>) {
        System.currentTimeMillis()

        // The owner's own brief is used first; otherwise it is looked up by taskId, and if neither
        // exists there is nothing to save.
        val briefInfo: PaintingTaskBrief? = owner.brief ?: BadgeInfoRepository.getTaskBrief(owner.taskId)
        if (briefInfo == null) {
            if (!p.isDisposed) {
                p.onError(Throwable("Invalid data"))
            }
            return
        }
        owner.postProgress(91)

        var result: Long

        result = BadgeInfoRepository.saveBrief(briefInfo, ResourceStatus.Downloaded)
        System.currentTimeMillis()
        // A negative result from saveBrief is treated as a failed write. The error reaches the
        // emitter only while it is not disposed, but the report and analytics event below are sent
        // either way.
        if (result < 0L) {
            if (!p.isDisposed) {
                p.onError(Throwable("Fail to save database"))
            }
            val e = RuntimeException("Failed to save downloaded into database ${owner.taskId}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            // A ratio of 0 or less counts as 100 and reports every time; a ratio of 30 reports
            // when the draw is 0 to 29, about three times in ten.
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            // only a share of the non-fatal errors is reported
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            val bundle = Bundle()
            bundle.putString("cardName", owner.taskId)
            bundle.putString("errorType", "db")
            Analytics.logEvent(bundle, "ResourceError")
            return
        }

        owner.postProgress(92)
        owner.task.resourceStatus = ResourceStatus.Downloaded
        // With nobody observing taskLiveData, the task succeeds at the Downloaded status, and
        // unpacking, the Ready save and preparation are skipped.
        if (!owner.taskLiveData.hasObservers()) {
            if (!p.isDisposed) {
                owner.scheduleProgressMessage(95)
                p.onSuccess(owner.task)
            }
            return
        }

        System.currentTimeMillis()
        val encryptedPack = ModuleFlags.encryptedPack
        // An encrypted pack is not extracted here and counts as unpacked.
        val unzipResult = if (encryptedPack) {
            true
        } else {
            owner.extractContentZip()
        }
        System.currentTimeMillis()
        // On an unpack failure, the zip is deleted and BadgeInfoRepository.removeTask is called
        // for this task before the error is emitted.
        if (!unzipResult) {
            if (encryptedPack) {
                owner.deleteContentCrypt()
            } else {
                owner.deleteContentZip()
            }
            BadgeInfoRepository.removeTask(owner.taskId)
            if (!p.isDisposed) {
                p.onError(Throwable("Fail to unzip"))
            }
            val e = RuntimeException("Failed to unzip ${owner.taskId}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            val bundle = Bundle()
            bundle.putString("cardName", owner.taskId)
            bundle.putString("errorType", "unzip")
            Analytics.logEvent(bundle, "ResourceError")
            return
        }

        owner.postProgress(93)
        System.currentTimeMillis()
        // The Ready status is saved only after unpacking succeeded, and the in-memory status
        // changes only after this save succeeds.
        result = BadgeInfoRepository.saveBrief(briefInfo, ResourceStatus.Ready)
        System.currentTimeMillis()
        if (result < 0L) {
            if (!p.isDisposed) {
                p.onError(Throwable("Fail to save database"))
            }
            val e = RuntimeException("Failed to save ready into database ${owner.taskId}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            val bundle = Bundle()
            bundle.putString("cardName", owner.taskId)
            bundle.putString("errorType", "saveReady")
            Analytics.logEvent(bundle, "ResourceError")
            return
        }

        owner.task.resourceStatus = ResourceStatus.Ready

        System.currentTimeMillis()
        run {
            owner.prepareTask()
        }
        System.currentTimeMillis()
        // Whether prepareTask failed is read from the task's sectionInfoStatus, so that status is
        // checked right after the call.
        if (owner.task.sectionInfoStatus == PaintingTask.Status.ERROR) {
            if (!p.isDisposed) {
                p.onError(Throwable("Fail to prepare painting task"))
            }
            val e = RuntimeException("Failed to prepare painting task ${owner.taskId}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio = manager.getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
            if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            val bundle = Bundle()
            bundle.putString("cardName", owner.taskId)
            bundle.putString("errorType", "prepare")
            Analytics.logEvent(bundle, "ResourceError")
        } else {
            if (!p.isDisposed) {
                // Both success paths schedule progress 95 before emitting the task.
                owner.scheduleProgressMessage(95)
                p.onSuccess(owner.task)
            }
        }
    }
}
