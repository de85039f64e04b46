package com.ixvonix.lib

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import com.norsalix.art.activity.MovieRewardActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The end of an [ImageExportTask] started by the movie reward page (save or share) or the movie
 * share page: the owner's loading cover is hidden, a save says it is done, a failure says so.
 */
class ImageExportObserver(private val owner: Any, private val save: Boolean) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        hideLoading()
        if (save) toast(R.string.toast_message_download_complete)
    }

    override fun onError(e: Throwable) {
        hideLoading()
        toast(if (save) R.string.toast_message_download_fail else R.string.toast_message_share_fail)
    }

    private fun hideLoading() {
        when (owner) {
            is MovieRewardActivity -> owner.setLoading(false)
            is MovieUnlockFragment -> owner.setLoadingVisible(false)
        }
    }

    private fun toast(message: Int) {
        val context = when (owner) {
            is MovieRewardActivity -> owner
            is MovieUnlockFragment -> owner.context
            else -> null
        } ?: return
        ToastHelper.makeText(context, message, 0).show()
    }
}
