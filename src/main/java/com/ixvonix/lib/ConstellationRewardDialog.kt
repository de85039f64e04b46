/*
 * Shows a full-screen, transparent dialog that has a close icon and a watch button. The button
 * passes RewardAdHelper a callback object made for that one show. The object credits the stars
 * when the reward arrives. When the ad closes after a reward, it tells the page and dismisses the
 * dialog. If RewardAdHelper.show returns false, the dialog shows a toast and loads the placement
 * again.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ConstellationInfo

/**
 * Offers stars for the constellations event for a rewarded video: a watched video gives
 * [STARS_PER_VIDEO] stars once, then the page hears of it. Without a ready video the user is
 * told none is available and the load starts for a later try.
 */
class ConstellationRewardDialog : BaseDialogFragment() {

    interface RewardCallback {
        fun onReward()
    }

    /**
     * Set by the page that opens the dialog. When it is null, the stars are still added, but
     * nothing is told about it.
     */
    var callback: RewardCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_constellation_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_button).setOnClickListener { watchVideo() }
        Analytics.logEvent("GachaEvent_VideoDialog_show")
    }

    private fun watchVideo() {
        val activity = activity ?: return
        val shown = RewardAdHelper.show(object : AdManager.AdCallback2() {
            // Each tap gets its own flag. The flag stops a repeated onRewarded from adding the
            // stars twice. It also keeps the dialog open when the video closes without a reward.
            private var rewarded = false

            override fun onRewarded(amount: Int, type: String?) {
                if (rewarded) {
                    return
                }
                rewarded = true
                ConstellationInfo.constellationInfo.addStar(STARS_PER_VIDEO)
            }

            override fun onAdClosed() {
                if (rewarded) {
                    callback?.onReward()
                    dismissAllowingStateLoss()
                }
            }
        }, PLACEMENT)
        if (!shown) {
            ToastHelper.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            RewardAdHelper.load(activity, PLACEMENT)
        }
    }

    companion object {
        const val STARS_PER_VIDEO = 100
        private const val PLACEMENT = "unlock"
    }
}
