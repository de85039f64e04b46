package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.functions.Action

/** Stores which pictures a theme module holds (module_theme_info), for counting the finished ones. */
class ModuleContentSubmitTask(private val moduleId: String, private val resources: ArrayList<*>) : Action {
    override fun run() {
        val ids = resources.filterIsInstance<PaintingTaskBrief>().joinToString(",") { it.id }
        PaintingDataBaseHolder.getInstance().getSessionDao().insert(ModuleThemeInfo(moduleId, ids))
    }
}
