package com.ixvonix.lib

/** Hands a load's result to the screen's [callback] while the view model that asked is kept. */
class LoadCallbackWrapper(
    @Suppress("unused") private val viewModel: PaintingTaskViewModel,
    private val callback: AdListenerHolder.AdFinishListener
) : AdListenerHolder.AdFinishListener {
    override fun onResult(result: Boolean) {
        callback.onResult(result)
    }
}
