package com.norsalix.art.model

/**
 * The kinds of event that the server's event list items name by number in their type field.
 * Named (theme) events carry none of these numbers.
 */
enum class EventType(val type: Int) {
    CARD(1), PUZZLE(2), BADGE(3), SCRATCHCARD(4)
}
