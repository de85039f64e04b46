/*
 * Full-screen dialog that shows the long-press guide. Showing it marks the guide as seen and
 * starts a preference sync. The companion's instance points at it from onCreate until its view is
 * destroyed. Both the cancel icon and the get-it button simply close it.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class LongPressGuideDialog : BaseDialogFragment() {
    private lateinit var tvDescription: AppCompatTextView
    private lateinit var tvGetIt: AppCompatTextView

    companion object {
        /** The guide on screen, if any (the home tab keeps its tabs still meanwhile). */
        @JvmField
        var instance: LongPressGuideDialog? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any view exists, so instance is non-null even while the layout is still being
        // inflated.
        instance = this
        setFullscreenFlags()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_long_press_guide, container)
        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity, the dialog gets no listeners, typeface, seen flag, event or
        // sync.
        val context = activity ?: return

        view.findViewById<AppCompatImageView>(R.id.iv_cancel).setOnClickListener {
            close()
        }

        tvDescription = view.findViewById(R.id.tv_description)
        // One cached typeface is used for both the description and the get-it button.
        val typefaceTextBold =
            TypefaceCache.getTypeface(context, "dmf-cantell-book.ttf")
        tvDescription.typeface = typefaceTextBold

        tvGetIt = view.findViewById(R.id.tv_get_it)
        tvGetIt.typeface = typefaceTextBold
        tvGetIt.setOnClickListener {
            close()
        }

        Analytics.logEvent("LongPress_GuideWindow_onCreate")

        // Below Android O the flag goes through PrefsUtil. From O on it is written straight to the
        // misc_prefs file with mode 0 (MODE_PRIVATE), and apply() does the disk write
        // asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsUtil.putBoolean("prefLongPressGuideShown", true)
        } else {
            val sharedPreferences = context.applicationContext.getSharedPreferences("misc_prefs", 0)
            sharedPreferences.edit().putBoolean("prefLongPressGuideShown", true).apply()
        }
        // Runs after the flag is set, each time the view is created with an activity attached.
        LoginManager.syncData(context, "type_shared_preference")
    }

    private val cachedViews = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        // The identity check means an older dialog's teardown cannot clear a newer dialog that has
        // already replaced it.
        if (instance === this) instance = null
        clearCache()
    }

    override fun clearCache() {
        cachedViews.clear()
    }
}
