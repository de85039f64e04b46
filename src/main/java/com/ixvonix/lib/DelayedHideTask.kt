package com.ixvonix.lib

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The badge quest row's info panel, opened by its info button (ClickDispatcher7 kind 6), closes
 * again after its delay.
 */
class DelayedHideTask(
    private val holder: BadgeQuestTaskViewHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.hideInfoDelayed()
    }
}
