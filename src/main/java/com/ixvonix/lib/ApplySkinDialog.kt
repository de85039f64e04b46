/*
 * Shows a dialog that offers a Halloween skin, either as ready to apply or as locked behind an
 * unlock ad. onViewCreated reads the "from" and "extra_can_apply" arguments, logs a creation
 * event, prepares the unlock ad when the skin is locked, binds the views and then fills them
 * through updateContent. updateContent and setLoadingVisible write to lateinit views, so they may
 * only be called after onViewCreated has bound them.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.LoadingView

class ApplySkinDialog : BaseDialogFragment() {

    interface ApplyListener {
        fun onApply()
    }

    private lateinit var loadingView: LoadingView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvButton: AppCompatTextView
    private lateinit var tvWatchImage: AppCompatImageView
    var listener: ApplyListener? = null

    var source: String = ""
    var canApply: Boolean = true
    /**
     * Read once per dialog instance at construction, and passed to HintAdHelper.load when no
     * cached unlock ad exists.
     */
    val adLocations = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

    companion object {
        const val DEFAULT_VALUE2 = 0

        @JvmStatic
        fun buildEventName(isApply: Boolean, isReward: Boolean): String {
            return buildString {
                append("HalloweenSkin")
                append(if (isApply) "_ApplyDialog" else "_UnlockDialog")
                append(if (isReward) "_onClick" else "_onCreate")
            }
        }
    }

    /**
     * Sets fullscreen on the host activity's window, not on the dialog's, and does nothing while
     * the fragment has no activity.
     */
    override fun setFullscreenFlags() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Switches the title, button text and watch-ad icon between the unlocked and locked states,
     * and throws if called before onViewCreated has assigned these views.
     */
    fun updateContent(canApply: Boolean) {
        if (canApply) {
            tvButton.text = getString(R.string.apply_skin_dialog_achieved_button)
            tvTitle.text = getString(R.string.apply_skin_dialog_achieved_title)
            tvWatchImage.visibility = View.GONE
        } else {
            tvButton.text = getString(R.string.apply_skin_dialog_not_achieved_button)
            tvTitle.text = getString(R.string.apply_skin_dialog_not_achieved_title)
            tvWatchImage.visibility = View.VISIBLE
        }
    }

    fun setLoadingVisible(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_apply_skin, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Missing arguments give source "settings" and canApply false, so a dialog opened without
        // arguments shows the locked state and prepares the ad.
        source = arguments?.getString("from") ?: "settings"
        canApply = arguments?.getBoolean("extra_can_apply", false) == true
        
        // isReward is false here, so the creation event always ends in "_onCreate".
        val eventName = buildEventName(canApply, false)
        val params = Bundle().apply {
            putString("from", source)
        }
        Analytics.logEvent(params, eventName)
        
        if (!canApply) {
            // A cached unlock ad is passed to AdHelper2.showCached, and otherwise one is loaded
            // with adLocations; without an attached activity neither happens.
            activity?.let {
                if (HintAdHelper.hasCache("unlock")) {
                    AdHelper2.showCached(it, "unlock")
                } else {
                    HintAdHelper.load(it, "unlock", adLocations, false)
                }
            }
        }
        
        loadingView = view.findViewById(R.id.loading)
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher(this, 12))
        view.findViewById<AppCompatImageView>(R.id.iv_skin_image)
        // Unlocked: the click goes to the listener; locked: it watches the unlock ad first
        // (ClickDispatcher6 kind 15). The dialog stays open.
        view.findViewById<LinearLayoutCompat>(R.id.tv_submit_button).setOnClickListener(ClickDispatcher6(this, 15))
        
        tvTitle = view.findViewById(R.id.tv_title)
        tvWatchImage = view.findViewById(R.id.tv_watch_image)
        tvButton = view.findViewById(R.id.tv_submit_text)
        // This must follow the three lookups above, because updateContent writes to those views.
        updateContent(canApply)
    }
}
