/*
 * Shows a full-screen card dialog that loads a preview image, grows the front view into place and
 * hands the preview to a caller-supplied callback when the color button is pressed. The preview
 * address and a task id come from the fragment arguments, and the id is only used for logging. The
 * view fields are set in onViewCreated and cannot be used before it.
 */
package com.ixvonix.lib

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R

class UnlockSwimCardDialog : BaseDialogFragment() {


    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * These are public lateinit fields, so reading them from outside before onViewCreated throws.
     */
    lateinit var viewFront: View
    lateinit var viewBack: View
    private lateinit var btnColor: View
    private lateinit var preview: ImageView
    private lateinit var loadingView: ProgressBar

    /**
     * Receives the preview image view and this dialog. With a null callback the button does
     * nothing, and the dialog is not dismissed here either way.
     */
    var onResult: ((View, DialogFragment) -> Unit)? = null
    private var cachedDrawable: Drawable? = null

    private val cacheMap = mutableMapOf<Any, Any>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.dialog_unlock_swim_card, container).apply {
            dialog?.window?.also {
                Helpers.configureWindow(0, it, 1)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewFront = view.findViewById(R.id.viewFront)
        viewBack = view.findViewById(R.id.viewBack)
        preview = view.findViewById(R.id.iv_preview)
        btnColor = view.findViewById(R.id.btn_color)
        loadingView = view.findViewById(R.id.loading)

        // SRC_IN with white tints the loading spinner.
        loadingView.indeterminateDrawable.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)


        // Missing arguments fall back to empty strings rather than failing.
        val previewUrl = arguments?.getString("preview_url") ?: ""

        val taskId = arguments?.getString("task_id") ?: ""


        btnColor.setOnClickListener {
            onResult?.invoke(preview, this)
        }

        when {
            // A drawable held here is used as is and skips the network load. Glide is only started
            // while the fragment is still alive.
            cachedDrawable != null -> {
                preview.setImageDrawable(cachedDrawable)
            }
            ActivityUtils.isFragmentAlive(this) -> {
                Glide.with(this)
                    .load(previewUrl)
                    .into(preview)
            }
        }
        activity?.also {
            // Scales from zero to full size on both axes around the view's centre, over 666 ms.
            val scaleAnimation = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            scaleAnimation.duration = 666L
            scaleAnimation.setAnimationListener(SwimCardAnimationListener(this, it))
            viewFront.startAnimation(scaleAnimation)
        }

        // The event carries the task id under cardName, which is empty when no id was passed.
        Analytics.logEvent(bundleOf("cardName" to taskId), "BikiniEvent_GetImageDialog_show")

    }
    override fun clearCache() {
        cacheMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
