package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A user picture's like or unlike (ClickDispatcher4, the preview's like button): the change is
 * sent to the server; a failed request leaves the server's count as it was.
 */
class LikeUgcContinuation(
    private val brief: PaintingTaskBrief,
    private val liked: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            RequestManager.api.likeUgc(brief.id, if (liked) 1 else -1).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
