package com.ixvonix.lib

import android.app.Activity
import android.widget.Toast
import com.norsalix.art.coloring.color.number.paint.skull.R

/** Confirms a purchase granted while the screen shows (one restored at start, too). */
class PurchaseEventHandler(private val activity: Activity) : (Any) -> Unit {
    override fun invoke(purchase: Any) {
        if (!activity.isFinishing) {
            ToastHelper.makeText(activity, R.string.purchase_granted, Toast.LENGTH_SHORT).show()
        }
    }
}
