package com.ixvonix.lib

import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Puts the user's stored progress onto pictures that came from the server: each brief gets its
 * status, last update and percentage (a started picture shows at least 1). Reads the database, so
 * it runs off the main thread.
 */
object ModuleUtils {

    @JvmStatic
    fun applyExecuteStates(briefs: List<PaintingTaskBrief>) {
        val states = BadgeInfoRepository.getExecuteStates().associateBy { it.taskId }
        for (brief in briefs) {
            val state = states[brief.id]
            var status = ExecuteStatus.None
            var percentage = 0
            if (state != null) {
                status = ExecuteStatus.valueOf(state.status)
                if (status == ExecuteStatus.Processing && state.progress.isNotEmpty() && state.totalCount > 0) {
                    val parts = state.progress.split(",").size
                    if (parts <= state.totalCount) {
                        percentage = maxOf(1, parts * 100 / state.totalCount)
                    }
                }
            }
            brief.executeStatus = status
            brief.lastUpdateTime = state?.lastUpdateTime ?: 0L
            brief.percentage = percentage
        }
    }

    @JvmStatic
    fun transformModuleContentItems(items: ModuleContentItems, loader: ModuleContentLoader) = applyExecuteStates(items.items)
}
