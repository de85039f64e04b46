/*
 * Confirm dialog for removing the watermark. OK shows the "remove_watermark" reward video when the
 * host is TaskFinishedWithRecommendListActivity and the ad is ready; the reward callback then
 * hides that activity's watermark view. Otherwise it asks for the ad to load and shows a try-again
 * toast. Either way the dialog dismisses at once, and the entries map is emptied whenever the view
 * is destroyed.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R

class RemoveWatermarkDialog : BaseDialogFragment() {
    @JvmField
    var entries = LinkedHashMap<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_remove_watermark_confirm, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, neither button gets a listener.
        activity ?: return // 返回当前 Fragment 所属的 Activity
        // Cancel uses the shared dispatcher (its last case dismisses), while OK has its own listener.
        view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener(ClickDispatcher(this, 29))
        view.findViewById<AppCompatTextView>(R.id.tv_ok).setOnClickListener {
            // The watermark goes once the "remove_watermark" reward video has been watched.
            val host = activity as? TaskFinishedWithRecommendListActivity
            // Both checks are needed: watermarkView belongs to that activity type, and an ad that
            // isn't ready triggers a load so a later tap can succeed.
            if (host != null && RewardAdHelper.isReady("remove_watermark")) {
                RewardAdHelper.show(object : AdManager.AdCallback2() {
                    override fun onRewarded(amount: Int, type: String?) {
                        host.watermarkView?.visibility = View.GONE
                    }
                }, "remove_watermark")
            } else {
                RewardAdHelper.load(activity, "remove_watermark")
                ToastHelper.makeText(view.context, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
            }
            // Dismissal does not wait for the ad. The reward callback holds the activity, not this
            // dialog.
            dismissAllowingStateLoss()
        }
    }

    override fun clearCache() {
        entries.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
