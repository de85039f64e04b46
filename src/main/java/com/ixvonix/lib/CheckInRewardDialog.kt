/*
 * Shows a non-cancelable dialog for one of six check-in rewards, chosen by an int that
 * Factory.newInstance stores in the arguments with an optional preview image. onViewCreated binds
 * the views, sets every view's visibility for that reward type and wires four buttons. Each button
 * dismisses the dialog, logs an analytics event and may report to listener. The double-reward
 * button goes through a rewarded ad and uses this class's LoadingHost methods to show the spinner
 * while the ad loads. recordCheckIn marks the day only for daily rewards, and the views are usable
 * only after onViewCreated has assigned them.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.ItemLoadingView
import com.norsalix.art.view.LoadingView

class CheckInRewardDialog : BaseDialogFragment(), LoadingHost {
    /**
     * Set by the caller after creation. When it is null, clicks still dismiss the dialog and log
     * events, but nobody is told the outcome.
     */
    @JvmField var listener: RewardListener? = null

    /**
     * Treats only a resumed dialog as active, so a paused one counts as inactive to the
     * LoadingHost side.
     */
    override fun isActive() = isResumed

    /**
     * Touches the lateinit loadingView, so calling this or showLoading before onViewCreated has
     * bound the views throws UninitializedPropertyAccessException.
     */
    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun getRewardTypeName(): String {
        // Missing arguments fall back to DEFAULT_REWARD_TYPE, so they give "5hint", and an unknown
        // int gives "". For example, type 4 gives "picture".
        return when (arguments?.getInt(KEY_REWARD) ?: DEFAULT_REWARD_TYPE) {
            REWARD_7days -> "5hint"
            REWARD_15days -> "10hint"
            REWARD_25days -> "VIP"
            REWARD_hint -> "hint"
            REWARD_pic -> "picture"
            REWARD_pic_special -> "special"
            else -> ""
        }
    }

    /** A day's reward (hints or a picture) checks the day in; the milestone rewards do not. */
    private fun recordCheckIn() {
        // Depends on the numeric order of the companion constants: hint (3), pic (4) and
        // pic_special (5) pass, while 0 to 2 do not. Renumbering them changes which rewards count
        // as a check-in.
        if ((arguments?.getInt(KEY_REWARD) ?: DEFAULT_REWARD_TYPE) >= REWARD_hint) {
            CheckInDate.checkIn()
        }
    }

    object Factory {
        /**
         * Keeping the values in the arguments Bundle lets them survive fragment recreation.
         * Non-cancelable means back and outside taps do not close the dialog, so one of the
         * buttons must be used.
         */
        fun newInstance(rewardType: Int, preview: String?): CheckInRewardDialog {
            return CheckInRewardDialog()
                    .apply {
                        isCancelable = false
                        arguments = Bundle().apply {
                            putInt(KEY_REWARD, rewardType)
                            putString(KEY_PREVIEW, preview)
                        }
                    }
        }
    }

    /**
     * All of these are assigned in onViewCreated, and reading any of them earlier throws.
     */
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvSubtitle: AppCompatTextView
    lateinit var ivRewardHint: AppCompatImageView
    lateinit var clRewardWeek: ConstraintLayout
    lateinit var cardPreviewContainer: CardView
    lateinit var itemLoadingView: ItemLoadingView
    lateinit var ivPreview: AppCompatImageView
    lateinit var ivReward3Hint: AppCompatImageView
    lateinit var tvClaim: AppCompatTextView
    lateinit var clDoubleReward: ConstraintLayout
    lateinit var tvColorIt: AppCompatTextView
    lateinit var tvClaimUnderline: AppCompatTextView
    lateinit var tvRewardPicDescription: AppCompatTextView
    lateinit var loadingView: LoadingView

    /**
     * Cancelled in onDestroyView, so any timer stored here stops along with the view.
     */
    var countDownTimer: CountDownTimer? = null

    private fun loadPreviewImage() {
        // Skips the request when the fragment is no longer alive, so Glide is not started against
        // a dead host.
        if (ActivityUtils.isFragmentAlive(this)) {
            Glide.with(this)
                    .load(arguments?.getString(KEY_PREVIEW))
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            glideException: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure itself, and
                            // itemLoadingView stays visible.
                            return false
                        }

                        override fun onResourceReady(
                            drawable: Drawable, model: Any, target: Target<Drawable>?,
                            dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            // The spinner is hidden only on success. Returning false still lets
                            // Glide put the drawable into ivPreview.
                            itemLoadingView.visibility = View.GONE
                            return false
                        }
                    })
                    .override(if (ivPreview.width >= 512) ivPreview.width else 512,
                            if (ivPreview.height >= 512) ivPreview.height else 512)
                    .into(ivPreview)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_check_in_reward, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled before clearCache runs, so no pending tick reaches views that are
        // being torn down.
        countDownTimer?.cancel()
        clearCache()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves every lateinit view unassigned, so later calls to showLoading or
        // hideLoading would throw.
        val activity = activity ?: return

        tvTitle = view.findViewById(R.id.tv_title)
        tvSubtitle = view.findViewById(R.id.tv_subtitle)
        ivRewardHint = view.findViewById(R.id.iv_reward_hint)
        clRewardWeek = view.findViewById(R.id.cl_reward_week)
        cardPreviewContainer = view.findViewById(R.id.card_preview_container)
        itemLoadingView = view.findViewById(R.id.item_loading)
        ivPreview = view.findViewById(R.id.iv_preview)
        ivReward3Hint = view.findViewById(R.id.iv_3_hints)
        tvClaim = view.findViewById(R.id.tv_claim)
        clDoubleReward = view.findViewById(R.id.cl_double_reward)
        tvColorIt = view.findViewById(R.id.tv_color_it)
        tvClaimUnderline = view.findViewById(R.id.tv_claim_underline)
        tvRewardPicDescription = view.findViewById(R.id.tv_reward_pic_description)
        loadingView = view.findViewById(R.id.loading_view)

        // Shrinks the title to one line once its width is known
        tvTitle.post {
            // The posted block runs after layout, when the width is known, and it does nothing if
            // the activity is already finishing.
            if (activity.isFinishing) return@post
            val availableWidth = tvTitle.width - tvTitle.paddingLeft - tvTitle.paddingRight
            val textWidth = tvTitle.paint.measureText(tvTitle.text.toString())
            if (availableWidth > 0 && textWidth > availableWidth) {
                // Scales the size by the ratio of the two widths. With 300 px available, a text
                // width of 400 px and a size of 40 px, the new size is 30 px.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.textSize * availableWidth / textWidth)
            }
        }

        // Each branch sets every view's visibility so nothing carries over from the layout.
        // Missing arguments select REWARD_7days, and an unknown int matches no branch and keeps
        // the layout defaults.
        when (arguments?.getInt(KEY_REWARD) ?: DEFAULT_REWARD_TYPE) {
            REWARD_hint -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_hint)
                ivRewardHint.visibility = View.VISIBLE
                ivRewardHint.setImageResource(R.drawable.img_reward_1hint)
                clRewardWeek.visibility = View.GONE
                cardPreviewContainer.visibility = View.GONE
                ivReward3Hint.visibility = View.GONE
                tvClaim.visibility = View.GONE
                clDoubleReward.visibility = View.VISIBLE
                tvColorIt.visibility = View.GONE
                tvClaimUnderline.visibility = View.VISIBLE
                tvRewardPicDescription.visibility = View.VISIBLE
            }
            REWARD_pic -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_pic)
                ivRewardHint.visibility = View.GONE
                clRewardWeek.visibility = View.GONE
                cardPreviewContainer.visibility = View.VISIBLE
                ivReward3Hint.visibility = View.GONE
                tvClaim.visibility = View.GONE
                clDoubleReward.visibility = View.GONE
                tvColorIt.visibility = View.VISIBLE
                tvClaimUnderline.visibility = View.VISIBLE
                tvRewardPicDescription.visibility = View.VISIBLE
                // Legacy HTML mode lets markup inside the string resource render as styled text.
                tvRewardPicDescription.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY)

                // ivPreview may still be unmeasured at this point, so the size override in
                // loadPreviewImage falls back to 512 px.
                loadPreviewImage()
            }
            REWARD_pic_special -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_pic_3_hint)
                ivRewardHint.visibility = View.GONE
                clRewardWeek.visibility = View.GONE
                cardPreviewContainer.visibility = View.VISIBLE
                ivReward3Hint.visibility = View.VISIBLE
                tvClaim.visibility = View.GONE
                clDoubleReward.visibility = View.GONE
                tvColorIt.visibility = View.VISIBLE
                tvClaimUnderline.visibility = View.VISIBLE
                tvRewardPicDescription.visibility = View.VISIBLE
                tvRewardPicDescription.text = HtmlCompat.fromHtml(activity.resources.getString(R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY)

                loadPreviewImage()
            }
            REWARD_7days -> {
                tvSubtitle.text = getString(R.string.check_in_reward_7_days_subtitle)
                ivRewardHint.visibility = View.VISIBLE
                ivRewardHint.setImageResource(R.drawable.img_reward_7days)
                clRewardWeek.visibility = View.GONE
                cardPreviewContainer.visibility = View.GONE
                ivReward3Hint.visibility = View.GONE
                tvClaim.visibility = View.VISIBLE
                // This text is sent later as the analytics button_type, so changing the string
                // changes the logged value.
                tvClaim.text = getString(R.string.daily_rewards_claim)
                clDoubleReward.visibility = View.GONE
                tvColorIt.visibility = View.GONE
                tvClaimUnderline.visibility = View.GONE
                tvRewardPicDescription.visibility = View.VISIBLE
            }
            REWARD_15days -> {
                tvSubtitle.text = getString(R.string.check_in_reward_15_days_subtitle)
                ivRewardHint.visibility = View.VISIBLE
                ivRewardHint.setImageResource(R.drawable.img_reward_15days)
                clRewardWeek.visibility = View.GONE
                cardPreviewContainer.visibility = View.GONE
                ivReward3Hint.visibility = View.GONE
                tvClaim.visibility = View.VISIBLE
                tvClaim.text = getString(R.string.daily_rewards_claim)
                clDoubleReward.visibility = View.GONE
                tvColorIt.visibility = View.GONE
                tvClaimUnderline.visibility = View.GONE
                tvRewardPicDescription.visibility = View.VISIBLE
            }
            REWARD_25days -> {
                tvSubtitle.text = getString(R.string.check_in_reward_25_days_subtitle)
                ivRewardHint.visibility = View.GONE
                clRewardWeek.visibility = View.VISIBLE
                cardPreviewContainer.visibility = View.GONE
                ivReward3Hint.visibility = View.GONE
                tvClaim.visibility = View.VISIBLE
                // The 25-day reward reuses tvClaim with different wording, and its click path is
                // the same as for the other milestones.
                tvClaim.text = getString(R.string.check_in_reward_activate)
                clDoubleReward.visibility = View.GONE
                tvColorIt.visibility = View.GONE
                tvClaimUnderline.visibility = View.GONE
                tvRewardPicDescription.visibility = View.VISIBLE
            }
        }

        // Dismisses first, then reports the claim.
        tvClaim.setOnClickListener {
            dismissAllowingStateLoss()
            // Milestone types reach this claim path, where recordCheckIn does nothing, so only
            // onClaimResult(true) takes effect.
            listener?.onClaimResult(true)
            val analytics = Analytics
            val bundle = Bundle()
            bundle.putString("type", getRewardTypeName())
            bundle.putString("button_type", tvClaim.text.toString())
            analytics.logEvent(bundle, "CheckinEvent_DailyReward_Click")
            recordCheckIn()
        }

        clDoubleReward.setOnClickListener {
            // Built from the raw int, so type 3 gives "check_in_3" and missing arguments give
            // "check_in_null".
            val placement = "check_in_${arguments?.getInt(KEY_REWARD)}"
            val callback = object : AdManager.AdCallback2() {
                // Guards against a repeated onRewarded call, so the check-in and the claim are
                // reported at most once per click.
                private var rewarded = false

                override fun onAdLoaded(ad: Any?) {
                    hideLoading()
                    dismissAllowingStateLoss()
                    // Passes this same callback object, so the later onRewarded and onAdClosed
                    // calls arrive here.
                    RewardAdHelper.show(this, placement)
                }

                // The claim is reported only when the ad rewards, not when it starts.
                override fun onRewarded(amount: Int, type: String?) {
                    if (!rewarded) {
                        rewarded = true
                        recordCheckIn()
                        listener?.onClaimResult(true)
                    }
                }

                // On a load failure the user gets onClose without a claim, and no check-in is
                // recorded.
                override fun onAdFailedToLoad(error: String?) {
                    hideLoading()
                    dismissAllowingStateLoss()
                    listener?.onClose()
                }

                override fun onAdClosed() {
                    // Fires after a reward as well, so the listener may receive
                    // onClaimResult(true) followed by onClose.
                    listener?.onClose()
                }
            }
            // A ready ad is shown at once and the spinner is skipped. Otherwise the spinner stays
            // up until onAdLoaded or onAdFailedToLoad hides it.
            if (RewardAdHelper.isReady(placement)) {
                dismissAllowingStateLoss()
                RewardAdHelper.show(callback, placement)
            } else {
                showLoading()
                RewardAdHelper.load(callback, placement)
            }

            // Logged as soon as the ad is requested, before its outcome is known.
            val analytics = Analytics
            val bundle = Bundle()
            bundle.putString("type", getRewardTypeName())
            bundle.putString("button_type", "rewardad")
            analytics.logEvent(bundle, "CheckinEvent_DailyReward_Click")
        }

        tvColorIt.setOnClickListener {
            // Closes the dialog without notifying listener and without recording a check-in.
            dismissAllowingStateLoss()
            val analytics = Analytics
            val bundle = Bundle()
            bundle.putString("type", getRewardTypeName())
            bundle.putString("button_type", "ok")
            analytics.logEvent(bundle, "CheckinEvent_DailyReward_Click")
        }
        tvClaimUnderline.setOnClickListener {
            // Records the check-in but reports false, unlike tvClaim, which reports true.
            dismissAllowingStateLoss()
            recordCheckIn()
            listener?.onClaimResult(false)
            val analytics = Analytics
            val bundle = Bundle()
            bundle.putString("type", getRewardTypeName())
            bundle.putString("button_type", tvClaimUnderline.text.toString())
            analytics.logEvent(bundle, "CheckinEvent_DailyReward_Click")
        }

        // Missing arguments give null here, which does not equal REWARD_hint, so nothing is
        // preloaded, unlike the when above, which falls back to the default.
        if (arguments?.getInt(KEY_REWARD) == REWARD_hint) {
            this.activity?.let {
                HintAdHelper.preloadAd(
                        it,
                        "hint",
                        PaintingTaskActivity.adLocationHint,
                        true)
            }
        }

        // Runs on each view creation, so a recreated dialog logs this event again.
        Analytics.logEvent(
                Bundle().apply {
                    putString("type", getRewardTypeName())
                },
                "CheckinEvent_DailyReward_onCreate")
    }

    companion object {
        private const val KEY_REWARD = "key_reward"
        private const val KEY_PREVIEW = "key_preview"
        /**
         * The raw values are compared in recordCheckIn and appear in the ad placement names, so
         * changing them affects both.
         */
        private const val REWARD_7days = 0
        private const val REWARD_15days = 1
        private const val REWARD_25days = 2
        private const val REWARD_hint = 3
        private const val REWARD_pic = 4
        private const val REWARD_pic_special = 5
        /**
         * Public so that callers can read the type used when the arguments hold no reward.
         */
        const val DEFAULT_REWARD_TYPE = REWARD_7days
    }

    interface RewardListener {
        /**
         * Given true from tvClaim and after an ad reward, and false from tvClaimUnderline.
         */
        fun onClaimResult(shouldClaim: Boolean)

        fun onClose()
    }
}
