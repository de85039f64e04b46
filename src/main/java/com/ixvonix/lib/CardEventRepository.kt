package com.ixvonix.lib

import androidx.annotation.MainThread
import com.norsalix.art.model.EventType

/**
 * The loaded events of one kind with pictures of their own (card or badge): refreshing reloads
 * each, so progress made since then shows.
 */
class CardEventRepository(val type: Int) {

    @MainThread
    fun refresh() {
        when (type) {
            EventType.CARD.type -> AdListenerHolder.cardEventCaches.values.forEach { it.load(true) }
            EventType.BADGE.type -> AdListenerHolder.badgeEventCaches.values.forEach { it.load(true) }
        }
    }
}
