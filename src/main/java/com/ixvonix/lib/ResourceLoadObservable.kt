package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/** Reads a downloaded picture again from its files (config and saved progress). */
class ResourceLoadObservable(private val resource: PaintingTaskResource) : v44<PaintingTask> {
    override fun subscribe(emitter: p44<PaintingTask>) {
        val single = emitter as n44.a<PaintingTask>
        try {
            resource.prepareTask()
            single.b(resource.task)
        } catch (e: Exception) {
            single.a(e)
        }
    }
}
