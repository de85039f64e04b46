/*
 * Princess event dialog with two layouts, chosen by the "type" argument. With "video" it shows a
 * get-hearts button and passes the hint ad on to be shown or loaded. With any other value, or no
 * argument, it shows the guide with a go button and records that the guide was shown. Close and go
 * taps are reported through listener before the dialog closes. As a LoadingHost it counts as
 * active only while resumed, and it toggles its loading view on request.
 */
package com.ixvonix.lib

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PrincessEventInfo
import com.norsalix.art.view.LoadingView

class PrincessEventGuideDialog : BaseDialogFragment(), LoadingHost {
    /**
     * Optional. When it is null, taps still close the dialog, with no callback.
     */
    @JvmField var listener: Callback? = null

    override fun isActive(): Boolean {
        return resumed
    }

    /**
     * True only between onResume and onPause. isActive reports this for LoadingHost.
     */
    private var resumed: Boolean = false
    /**
     * Cancelled in onDestroyView, so a running timer cannot tick after the views are gone.
     */
    private var countDownTimer: CountDownTimer? = null

    private lateinit var clContainer: ConstraintLayout
    private lateinit var ivClose: AppCompatImageView
    private lateinit var ivImage: AppCompatImageView
    private lateinit var tvDescription: AppCompatTextView
    private lateinit var tvGo: AppCompatTextView
    private lateinit var clGetHearts: ConstraintLayout
    private lateinit var loadingView: LoadingView

    /**
     * Needs onViewCreated to have run first. Before that, loadingView is uninitialized and
     * accessing it throws UninitializedPropertyAccessException.
     */
    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_princess_event_guide, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before clearCache, while the dialog still owns the timer.
        countDownTimer?.cancel()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clContainer = view.findViewById(R.id.cl_container)
        ivClose = view.findViewById(R.id.iv_close)
        ivImage = view.findViewById(R.id.iv_image)
        tvDescription = view.findViewById(R.id.tv_description)
        tvGo = view.findViewById(R.id.tv_go)
        clGetHearts = view.findViewById(R.id.cl_get_hearts)

        loadingView = view.findViewById(R.id.loading)
        // A transparent background keeps the dialog's artwork visible behind the loading view.
        loadingView.setBackgroundColor(Color.TRANSPARENT)

        // A missing arguments bundle or key gives null, which takes the guide branch.
        val type = arguments?.getString("type")

        if (type == "video") {
            clContainer.setBackgroundResource(R.drawable.bg_princess_event_ad_dialog)
            tvGo.visibility = View.GONE
            clGetHearts.visibility = View.VISIBLE
            tvDescription.text = getString(R.string.princess_event_end_dialog_description)
            ivImage.setImageResource(R.drawable.img_princess_event_video_dialog)
            ivClose.setOnClickListener {
                listener?.onClose()
                close()
            }
            // Get-hearts closes the dialog without calling listener, so the owner hears nothing
            // from this tap.
            clGetHearts.setOnClickListener {
                close()
            }
            // Prepare the hint ad while the dialog is shown
            val activity = activity
            activity?.let {
                // If the hint ad is already loaded, it is passed to
                // RewardAdHelper.showInterstitial. Otherwise only a load is started, for
                // PaintingTaskListFragment.unlockAdLocations, and this code shows nothing.
                if (HintAdHelper.isAdLoaded("hint")) {
                    RewardAdHelper.showInterstitial(it, "hint", true, false)
                } else {
                    HintAdHelper.loadAd(it, "hint", PaintingTaskListFragment.unlockAdLocations, false)
                }
            }
            Analytics.logEvent("PrincessEvent_VideoDialog_show")
        } else {
            clContainer.setBackgroundResource(R.drawable.bg_princess_event_guide_dialog)
            tvGo.visibility = View.VISIBLE
            clGetHearts.visibility = View.GONE
            tvDescription.text = getString(R.string.princess_event_guide_description)
            ivImage.setImageResource(R.drawable.img_princess_event_guide_dialog)
            // As in the video variant, only this path calls listener.onClose; tvGo calls
            // listener.onGoClick instead.
            ivClose.setOnClickListener {
                listener?.onClose()
                close()
            }
            tvGo.setOnClickListener {
                // The listener is called before close(), in the same order as the close icon.
                listener?.onGoClick()
                close()
            }

            // record shown
            PrincessEventInfo.princessEventInfo.recordShownGuideDialog()

            Analytics.logEvent("PrincessEvent_GuideDialog_show")
        }
    }

    private val cachedViews = mutableMapOf<Int, View?>()

    override fun clearCache() {
        cachedViews.clear()
    }

    /**
     * Owners must implement onClose. onGoClick has an empty default, so an owner that only uses
     * the video variant need not provide it.
     */
    interface Callback {
        fun onClose()

        /** The guide's go button (ClickDispatcher6 kind 25), before it closes. */
        fun onGoClick() {}
    }
}
