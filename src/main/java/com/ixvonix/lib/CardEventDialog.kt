package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardEventInfo

/**
 * The guide of a card event: its title art over its background, with a button that goes to the
 * event. Shown once per event kind (the caller records it); the button dismisses the guide first,
 * then calls the listener.
 */
class CardEventDialog : BaseDialogFragment() {

    private lateinit var vBackground: View
    private lateinit var vClose: View
    private lateinit var vButton: View
    private lateinit var vClick: View

    @JvmField
    var eventInfo: CardEventInfo? = null

    /** A plain field: not restored when the fragment is recreated. */
    var listener: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenFlags()
        eventInfo = CardEventInfo.getEvent(arguments?.getString("id"))
        if (eventInfo == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog_badge_event, container)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBackground = view.findViewById(R.id.v_background)
        vClose = view.findViewById(R.id.v_close)
        vButton = view.findViewById(R.id.v_button)
        vClick = view.findViewById(R.id.v_click)

        val event = eventInfo ?: return
        val eventId = event.id ?: return
        // The six-picture events have their own background, as on the event's page.
        val background = if (event.wallpaperNum in 0 until 7) event.backgroundSix else event.backgroundNine
        loadInto(vBackground, background)
        loadInto(vButton, event.imgStartButton)

        vClose.setOnClickListener { dismissAllowingStateLoss() }
        vClick.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onAction()
        }
        event.recordShownGuideDialog()
        Analytics.logEvent(BundleUtils.bundleOf("eventKey", eventId), "CardEvent_GuideDialog_show")
    }

    private fun loadInto(target: View, url: String?) {
        if (url == null || !ActivityUtils.isContextValid(target.context)) {
            return
        }
        GlideRequestHelper.prepare(Glide.with(target.context).asDrawable().load(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ImageViewTarget(target))
    }

    interface Callback {
        fun onAction()
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val REQUEST_CODE = 0

        @JvmStatic
        fun newGuide(eventId: String): CardEventDialog = CardEventDialog().also {
            // Back and outside taps do not close it; only the close or the button do.
            it.isCancelable = false
            it.arguments = Bundle().apply { putString("id", eventId) }
        }
    }
}
