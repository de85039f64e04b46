package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.CardList

/** How a card is drawn ([layout] is the server's ori_layout) and so what a tap on it does. */
enum class CardLayoutType(val layout: Int) {
    /** Shows the home tab list named by the card. */
    TAB(1),
    /** Opens the theme of a module. */
    THEME(2),
    /** Searches for the card's name. */
    SEARCH(3),
    /** Promotes the app of the card's picture. */
    APP(4)
}

/**
 * The cards above the home tab's lists, stacked in a column; the page builds one view per card
 * (CardListCollector) and hands taps to [listener].
 */
class CardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun selectTab(key: String)
        fun postDeferredAction(referenceKey: String, moduleKey: String)
        fun startSearch(keyword: String)
        fun openDirectIntent(referenceKey: String, moduleKey: String)
        fun showTaskDialog(key: String)
    }

    var listener: Listener? = null

    /** The cards on show: the known layouts of [cardList]. */
    var cards: List<CardList.Card> = emptyList()
        private set

    var cardList: List<CardList.Card> = emptyList()
        set(value) {
            field = value
            removeAllViews()
            cards = value.filter { card -> CardLayoutType.values().any { it.layout == card.oriLayout } }
        }

    companion object {
        @JvmField
        val layoutIds: Map<CardLayoutType, Int> = CardLayoutType.values().associateWith { R.layout.layout_gallery_card }
    }
}

/** A tap on a card does what its layout type says. */
class CardClickListener(
    private val card: CardList.Card,
    private val listView: CardListView,
    private val referenceKey: String,
    private val moduleKey: String,
    private val referenceName: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = listView.listener ?: return
        when (CardLayoutType.values().firstOrNull { it.layout == card.oriLayout }) {
            CardLayoutType.TAB -> listener.selectTab(referenceKey)
            CardLayoutType.THEME -> listener.openDirectIntent(referenceKey, moduleKey)
            CardLayoutType.SEARCH -> listener.startSearch(referenceName)
            CardLayoutType.APP -> listener.showTaskDialog(referenceKey)
            null -> Unit
        }
    }
}
