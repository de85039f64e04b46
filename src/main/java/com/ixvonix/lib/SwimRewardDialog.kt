/*
 * Full-screen dialog with a close icon and a go button. Their clicks go to dispatcher objects
 * built with this dialog, and each time its view is created the dialog logs a
 * BikiniEvent_GetGiftDialog_show event. The callback property is held for callers and is not
 * called directly in this class.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norsalix.art.coloring.color.number.paint.skull.R

class SwimRewardDialog : BaseDialogFragment() {
    var callback: (() -> Unit)? = null
    private val viewCache = LinkedHashMap<Int, View>()
    lateinit var btnClose: ImageView
    lateinit var btnGo: TextView

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Flags are set in onCreate, before onCreateView inflates the layout and configures the
        // window.
        setFullscreenFlags()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = layoutInflater.inflate(R.layout.dialog_swim_reward, viewGroup)
        dialog?.window?.let { Helpers.configureWindow(0, it, 1) }
        return inflate
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.btnClose = view.findViewById(R.id.iv_close)
        this.btnGo = view.findViewById(R.id.tv_btn)
        this.btnClose.setOnClickListener(ClickListenerDispatcher(this, 27))
        this.btnGo.setOnClickListener(ClickDispatcher3(this, 5))
        Analytics.logEvent(Bundle(), "BikiniEvent_GetGiftDialog_show")
    }

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * viewCache is emptied when the view is torn down, so cached views are not held after that.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
