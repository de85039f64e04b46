package com.ixvonix.lib

/**
 * The event pages' rewarded-ad presenters, one per use, made on first use: unlocking a picture of
 * a badge quest or an event, and a card event's own two ads (a special card, and more props).
 */
object AdManagerRegistry {
    @JvmField
    val unlockPresenter: Lazy<EventPresenter> = lazy { EventPresenter("unlock") }

    @JvmField
    val primaryPresenter: Lazy<EventPresenter> = lazy { EventPresenter("ad_special_card") }

    @JvmField
    val secondaryPresenter: Lazy<EventPresenter> = lazy { EventPresenter("ad_card_event_props") }

    @JvmField
    val eventPresenter: Lazy<EventPresenter> = lazy { EventPresenter("unlock") }
}
