package com.ixvonix.lib

import android.view.View
import com.norsalix.art.view.SettingsAnimEffectItem
import com.norsalix.art.view.SettingsHighlightAreaItem

/**
 * The painting screen's settings window. Its highlight-area choices (ViewClickDispatcher kind 4)
 * and fill-animation choices (ClickListenerPair kind 7) store the chosen value, show it selected
 * in its group and record that the setting changed, so the painting screen redraws on close.
 */
class SettingsFragment : BaseDialogFragment() {

    /** Keeps one item of a group selected. */
    open class ChoiceGroup<T : View> {
        private val items = mutableListOf<T>()

        fun add(item: T) {
            items.add(item)
        }

        protected fun select(item: T) {
            if (item !in items) items.add(item)
            items.forEach { it.isSelected = it === item }
        }
    }

    class HighlightHelper : ChoiceGroup<SettingsHighlightAreaItem>() {
        fun bindHighlight(item: SettingsHighlightAreaItem) = select(item)
    }

    class AnimEffectAdapter : ChoiceGroup<SettingsAnimEffectItem>() {
        fun onAnimEffectSelected(item: SettingsAnimEffectItem) = select(item)
    }

    @JvmField
    val highlightHelper = HighlightHelper()

    @JvmField
    val animEffectAdapter = AnimEffectAdapter()

    @JvmField
    var highlightChanged = false

    @JvmField
    var animChanged = false

    /** Set when another switch of the window (the stars animation) changes. */
    @JvmField
    var settingsChanged = false
}
