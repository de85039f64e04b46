/*
 * Settings dialog for choosing whether the fill animation plays. The two choice views go into one
 * selection holder. The stored "prefAnimEffectThumbnail" flag, falling back to
 * ModuleFlags.paintAnimEffect, decides which one starts selected. Both views share a single
 * TransferClickListener, which handles the clicks.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.SettingsAnimEffectItem

class FillAnimationSettingsDialog : BaseDialogFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var effectItemNotShow: SettingsAnimEffectItem
    lateinit var effectItemShow: SettingsAnimEffectItem
    val selectedItems = SelectionHolder(0)

    /** Set when a choice is clicked (TransferClickListener case 4). */
    var effectChanged = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let {
            // The window is configured here, before the layout is inflated and returned.
            Helpers.configureWindow(INITIAL_STATE, it, 1)
        }
        return inflater.inflate(R.layout.dialog_settings_fill_animation, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(
            ClickDispatcher(this, 29)
        )

        effectItemNotShow = view.findViewById(R.id.effect_not_show_thumbnail)
        effectItemShow = view.findViewById(R.id.effect_show_thumbnail)

        // The items are registered and wired only while the dialog is attached to an activity;
        // otherwise they get no click listener.
        activity?.applicationContext?.let { context ->
            selectedItems.items.addAll(listOf(effectItemNotShow, effectItemShow))

            val isFillAnimDefault = ModuleFlags.paintAnimEffect
            val sharedPreferences = context.applicationContext
                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            // A stored "prefAnimEffectThumbnail" value wins. ModuleFlags.paintAnimEffect applies
            // only when nothing has been stored.
            val enableFillAnim = sharedPreferences.getBoolean(
                "prefAnimEffectThumbnail",
                isFillAnimDefault
            )
            // Exactly one of the two items is added as selected, because the two branches cover
            // both values of the flag.
            when {
                !enableFillAnim -> selectedItems.add(effectItemNotShow)
                enableFillAnim -> selectedItems.add(effectItemShow)
            }

            // One listener instance serves both items, so the click handling has to tell them
            // apart by the view it gets.
            val listener = TransferClickListener(4, this, context)
            effectItemNotShow.setOnClickListener(listener)
            effectItemShow.setOnClickListener(listener)
        }
    }
}
