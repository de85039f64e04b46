package com.ixvonix.lib

import com.norsalix.art.database.entity.ExecuteState
import kotlinx.coroutines.Deferred

/**
 * Awaits the first step (the picture's saved painting progress), then the second. Both results
 * are discarded, and a failure in either is
 * rethrown here.
 */
suspend fun PrepareDrawingCoroutine(firstStep: Deferred<ExecuteState?>, secondStep: Deferred<Boolean>) {
    firstStep.await()
    secondStep.await()
}
