/*
 * Shows a full-screen popup for one BadgeEventInfo, looked up by the "id" argument. The
 * "is_reward" argument picks one of two modes: a guide that tells a listener when the user taps
 * through, or a reward popup that only closes. Factory builds both modes as non-cancelable dialogs
 * with those arguments. onCreate resolves the event, onCreateView inflates the layout and sets up
 * the window, and onViewCreated binds remote images, click handlers and an analytics event. Each
 * mode takes its own background and button images from the event, and both share the close image.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.BadgeEventInfo

/**
 * Popup for a badge event, shown either as the guide or as the reward dialog.
 */
class BadgeEventDialog : BaseDialogFragment() {

    /**
     * The four views are bound in onViewCreated, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vBackground: View

    private lateinit var vClose: View

    private lateinit var vButton: View

    /**
     * Tap target that dismisses the dialog; in guide mode it also fires listener.onAction, and in
     * reward mode it does not.
     */
    private lateinit var vClick: View

    /**
     * Null when BadgeEventInfo.getEvent returns null for the id argument; onViewCreated then
     * returns before loading any image or binding any click handler.
     */
    private var eventInfo: BadgeEventInfo? = null

    /**
     * A plain field, not part of arguments, so it is null again in a fragment instance the system
     * recreates.
     */
    var listener: Callback2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()

        // A dialog created without arguments passes null to getEvent.
        eventInfo = BadgeEventInfo.getEvent(arguments?.getString("id"))
        if (eventInfo == null) {
            // dismissAllowingStateLoss does not throw when the host has already saved its state;
            // onViewCreated still checks eventInfo and returns early if it is null.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.dialog_badge_event, container)
        dialog?.window?.let {
            // When the dialog has not been created yet, the window setup is skipped.
            Helpers.configureWindow(0, it, 1)
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vBackground = view.findViewById(R.id.v_background)
        vClose = view.findViewById(R.id.v_close)
        vButton = view.findViewById(R.id.v_button)
        vClick = view.findViewById(R.id.v_click)

        // A missing or false is_reward flag selects guide mode.
        if (arguments?.getBoolean("is_reward") == true) {
            // Returning here leaves every view without an image or click handler.
            val event = eventInfo ?: return
            val eventId = event.id ?: return

            // Each image is optional: a null URL leaves that view as the layout defines it, and
            // the load is skipped when ActivityUtils.isContextValid rejects the context.
            // DiskCacheStrategy.ALL caches both the source data and the decoded result, so
            // reopening the popup can reuse them.
            event.badgeBgRewardPopups?.let {
                if (ActivityUtils.isContextValid(vBackground.context)) {
                    GlideRequestHelper.prepare(Glide.with(vBackground.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vBackground))
                }
            }
            // The close image comes from the same field in both modes.
            event.badgeClosePopups?.let {
                if (ActivityUtils.isContextValid(vClose.context)) {
                    GlideRequestHelper.prepare(Glide.with(vClose.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vClose))
                }
            }
            event.badgeRewardPopupsBtn?.let {
                if (ActivityUtils.isContextValid(vButton.context)) {
                    GlideRequestHelper.prepare(Glide.with(vButton.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vButton))
                }
            }

            vClose.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // In reward mode this tap only closes the dialog, and the listener is not called.
            vClick.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // Logged each time the view is created, so a recreated view logs it again.
            Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventId), "BadgeEvent_GiftDialog_show")
        } else {
            val event = eventInfo ?: return
            val eventId = event.id ?: return

            // Guide mode reads badgeBgPopups and badgePopupsBtn in place of the reward fields.
            event.badgeBgPopups?.let {
                if (ActivityUtils.isContextValid(vBackground.context)) {
                    GlideRequestHelper.prepare(Glide.with(vBackground.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vBackground))
                }
            }
            event.badgeClosePopups?.let {
                if (ActivityUtils.isContextValid(vClose.context)) {
                    GlideRequestHelper.prepare(Glide.with(vClose.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vClose))
                }
            }
            event.badgePopupsBtn?.let {
                if (ActivityUtils.isContextValid(vButton.context)) {
                    GlideRequestHelper.prepare(Glide.with(vButton.context).asDrawable()
                        .load(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).into(ImageViewTarget(vButton))
                }
            }

            vClose.setOnClickListener {
                dismissAllowingStateLoss()
            }

            vClick.setOnClickListener {
                // Dismissal is requested before the listener runs; with a null listener the tap
                // only closes the dialog.
                dismissAllowingStateLoss()
                listener?.onAction()
            }

            // Only guide mode records the showing, and it does so when the view is built, not when
            // the user taps.
            event.recordShownGuideDialog()
            Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventId), "BadgeEvent_GuideDialog_show")
        }
    }

    /**
     * Callback for the guide-mode action tap; reward mode never calls it.
     */
    interface Callback2 {
        fun onAction()
    }

    /**
     * Both builders set isCancelable to false, so back press and outside taps do not close the
     * dialog, and only the bound close and click views do.
     */
    object Factory {
        fun newGuide(eventId: String): BadgeEventDialog {
            val dialog = BadgeEventDialog()
            dialog.isCancelable = false

            val bundle = Bundle()
            // These keys must match the ones read in onCreate and onViewCreated.
            bundle.putString("id", eventId)
            bundle.putBoolean("is_reward", false)
            dialog.arguments = bundle

            return dialog
        }

        fun newReward(eventId: String): BadgeEventDialog {
            val dialog = BadgeEventDialog()
            dialog.isCancelable = false

            val bundle = Bundle()
            bundle.putString("id", eventId)
            bundle.putBoolean("is_reward", true)
            dialog.arguments = bundle

            return dialog
        }
    }
}
