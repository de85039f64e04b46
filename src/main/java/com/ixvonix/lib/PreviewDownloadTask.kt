package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A user picture's download from its preview dialog (LiveDataObserver's last kind): the picture's
 * resource starts preparing (download, unzip, parse), and the dialog follows its progress.
 */
class PreviewDownloadTask(
    private val dialog: UgcPreviewDialogFragment,
    private val brief: PaintingTaskBrief,
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdListenerHolder.preloadPaintingTask(activity.application, brief.id)
    }
}
