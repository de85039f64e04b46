package com.ixvonix.lib

import kotlinx.coroutines.Deferred

/**
 * Awaits the first step, then the second. Both results are discarded, and a failure in either is
 * rethrown here.
 */
suspend fun PrepareDrawingCoroutine(firstStep: Deferred<PaintingProgress?>, secondStep: Deferred<Boolean>) {
    firstStep.await()
    secondStep.await()
}
